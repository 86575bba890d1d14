package com.melverex.busticket.lib;

import android.util.Base64;

import java.nio.charset.Charset;

public class NetworkUtil {

    /**
     * The server's base URL: the system property busticket.server, read at every request.
     */
    public static String getServerUrl() {
        return System.getProperty("busticket.server", "http://localhost:8080");
    }

    /**
     * Encodes a JSON request for the "query" post parameter: Base64 of its UTF-8 bytes.
     */
    public static String encrypt(String json) {
        return Base64.encodeToString(json.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * Licence check of the signing certificate's hash: 1 means a genuine build. The publisher's
     * certificate hash is not part of this build, so no signature is accepted and every build made
     * here is refused.
     */
    public static int checkSign(String sign) {
        return 0;
    }

    /**
     * Licence check of the installed APK at apkPath: 1 means a genuine build. The publisher's
     * reference is not part of this build, so every build made here is refused.
     */
    public static int checkCrack(String apkPath) {
        return 0;
    }
}
