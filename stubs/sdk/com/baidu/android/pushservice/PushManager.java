// Stand-in for the Baidu push SDK (PushManager), which can't be had here: no push service is
// started and no tags are listed, so the app keeps its "none" push user id.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
    }

    public static void listTags(Context context) {
    }
}
