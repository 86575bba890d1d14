package com.melverex.busticket.listener;

/**
 * Told on the UI thread when a NetworkTask ends: true when the server answered with status 1.
 */
public interface NetworkListener {
    void onComplete(boolean status);
}
