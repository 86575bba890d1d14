// Stand-in for the WeChat SDK's WXAPIFactory, which can't be had here: its IWXAPI reports that no
// WeChat app is installed, so WeChat pay is not supported.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public int getWXAppSupportAPI() {
                return 0;
            }

            @Override
            public boolean registerApp(String appId) {
                return false;
            }
        };
    }
}
