package com.alrilor.NDKMethod;

/**
 * Loads all three libraries on every API level. BasicOper loads dcrf32 only on level 17.
 */
public class EGovernment {

    static {
        System.loadLibrary("dcrf32");
        System.loadLibrary("dc_mobile_mate");
        System.loadLibrary("driver_genius_pro");

    }

    /**
     * CPU卡上电复位
     */
    public static native String egAPP_SI_CardPowerOn(int type);
}
