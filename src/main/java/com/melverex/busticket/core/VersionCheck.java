package com.melverex.busticket.core;

/**
 * Answer of UPDATE_VERSION: a non-empty url means a newer version can be downloaded there.
 */
public class VersionCheck {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
