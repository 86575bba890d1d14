package com.melverex.busticket.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtils {

    /**
     * The channel from the application meta-data TD_CHANNEL_ID (a number is given as its text), or
     * defaultChannel when it is not set.
     */
    public static String getChannel(Context context, String defaultChannel) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object channel = ai.metaData == null ? null : ai.metaData.get("TD_CHANNEL_ID");
            return channel == null ? defaultChannel : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return defaultChannel;
        }
    }
}
