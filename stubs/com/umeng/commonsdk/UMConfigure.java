/*
 * Stand-in for Umeng's analytics SDK (com.umeng.commonsdk), which no package registry here serves.
 * It keeps what the app hands it at init and sends nothing anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {

    public static Context context;
    public static int deviceType;
    public static String pushSecret;

    public static void init(Context context, int deviceType, String pushSecret) {
        UMConfigure.context = context.getApplicationContext();
        UMConfigure.deviceType = deviceType;
        UMConfigure.pushSecret = pushSecret;
    }
}
