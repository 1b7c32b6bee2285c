/*
 * Static native entry points for opening and closing the device, checking for a card, reading ID
 * card, social security and bank card numbers, and reading or writing card info. The class loads
 * no library itself, so these natives resolve only after a loaded library provides them.
 */
package com.alrilor.NDKMethod;

public class DCMedicalCard {
    public static native int open_device(byte[] bRet);         //打开设备
    public static native int read_issue_cardno(int handle,byte[] pszIssueCardno,byte[] bRet);           //读取发卡标识卡号
    public static native int close_device(int iHandle);        //关闭设备
    public static native int iReadIDCardInfo(int iPort,byte[] pIDCardInfo,String strPhotoPathName,byte[] bRet);      //读取居民二代身份证内容
    /**
     * Each field has its own caller-supplied byte array, so all of them must be allocated before
     * the call.
     */
    public static native int iGetIDCardInfo(int iPort,String strPhotoPathName,byte[] pName,byte[] pSex,byte[] pFolk,byte[] pBirthday,
                                                    byte[] pCode,byte[] pAddress,byte[] signDate,byte[] validityPeriod1,byte[] validityPeriod2,
                                                    byte[] pCertType,byte[] pPassCheckNum,byte[] pIssueTimes,byte[] pRemainTimes);  //读取居民二代身份证内容
    public static native int iCheckCard();                     //检查是否有卡
    public static native int iReadCardInfo(int iPort,int CardPos,byte[] Password);              //读信息
    public static native int iWriteCardInfo(int iPort,int CardPos,byte[] pCardIDInfo);          //写信息
    public static native int ReadCertCardInfos(String strId,byte[] bMedicareNo,byte[] bRet);                //读取社保卡信息
    public static native int iReadBankCardNO(byte[] bID,byte[] bRet);                       //读取银行卡卡号
}
