// Stand-in for the TalkingData analytics SDK (TCAgent), which can't be had here: it takes the
// app's settings and sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
    public static boolean LOG_ON = true;

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void init(Context context) {
    }
}
