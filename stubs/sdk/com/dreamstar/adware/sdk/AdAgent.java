// Stand-in for the Dreamstar ad SDK (AdAgent), which can't be had here: start and stop show no ads.
package com.dreamstar.adware.sdk;

import android.content.Context;

public class AdAgent {

    public static void start(Context context) {
    }

    public static void stop() {
    }
}
