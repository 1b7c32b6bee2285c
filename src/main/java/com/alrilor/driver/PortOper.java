/*
 * Loads native libraries at class load, with two extra at API 17 or lower, and declares one native
 * method.
 */
package com.alrilor.driver;

import android.os.Build;

public class PortOper {

    static {
        if (Build.VERSION.SDK_INT <= 17) {
            System.loadLibrary("dcrf32");
            System.loadLibrary("wlt2bmp");
        }
        System.loadLibrary("dc_mobile_mate");
    }

    public static native void dc_permissions_confirm();

}
