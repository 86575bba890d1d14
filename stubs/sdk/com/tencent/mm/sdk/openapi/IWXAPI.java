// Stand-in for the WeChat SDK's IWXAPI, which can't be had here (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    /**
     * The API level of the installed WeChat app; 0 when there is none.
     */
    int getWXAppSupportAPI();

    boolean registerApp(String appId);
}
