/*
 * Loads three native libraries when the class initialises and declares native social security card
 * calls; the Java wrapper parses the native pipe-delimited reply into an SSCard.
 */
package com.alrilor.NDKMethod;

import com.alrilor.entitys.SSCard;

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

    /**
     * 读社保卡基本信息
     *
     * @return "0000|发卡地区行政区划代码|社会保障号码|卡号|卡识别码|姓名|卡复位信息|规范版本|发卡日期|卡有效期|终端机编号|终端设备号"
     */
    public static native String egAPP_SI_ReadSSCardInfo();

    /**
     * 读社保卡基本信息
     *
     * @return 社保卡信息，失败返回null
     */
    public static SSCard EgAPP_SI_ReadSSCardInfo() {
        String str = egAPP_SI_ReadSSCardInfo();
        if (str.startsWith("0000")) {
            // The -1 limit keeps empty trailing fields, so each value stays at its fixed position
            // after the status field.
            String[] arr = str.split("\\|", -1);
            SSCard info = new SSCard();
            info.setAreaCode(arr[1]);
            info.setSsNum(arr[2]);
            info.setCardNum(arr[3]);
            info.setCardId(arr[4]);
            info.setName(arr[5]);
            info.setCardResetInfo(arr[6]);
            info.setVersion(arr[7]);
            info.setIssueDate(arr[8]);
            info.setValidDate(arr[9]);
            info.setTerminalNum(arr[10]);
            info.setTerminalDeviceNum(arr[11]);
            return info;
        }
        // Any status other than 0000 yields null, and the reply text is not passed on.
        return null;
    }
}
