package com.melverex.busticket.lib;

import android.content.Context;

import com.melverex.busticket.definition.Utils;

public class ChannelUtils {

    /**
     * The channel from the application meta-data TD_CHANNEL_ID, or defaultChannel when it is not set.
     */
    public static String getChannel(Context context, String defaultChannel) {
        String channel = Utils.getMetaValue(context, "TD_CHANNEL_ID");
        return channel == null ? defaultChannel : channel;
    }
}
