/*
 * Reads the installed package's versionCode, and returns 0 when the lookup throws.
 */
package com.garlanor.cancanwan.Utils;

import android.content.Context;

/**
 * Facts about the installed app.
 */
public class DeviceUtils {
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
