/*
 * Shared string constants: key names for counters such as scans, card reads, beeps and RF open
 * time, a four-character success code, and command strings written as hexadecimal text.
 */
package com.alrilor.NDKMethod;

public class Constants {

    public static String
    SCANSUCCESSCOUNT="ScanSuccessCount",SCANCOUNT ="ScanCount",RFCARDIDENTIFYCOUNT = "RFCardIdentifyCount",RFCARDIDENTIFYSUCCESSCOUNT = "RFCardIdentifySuccessCount"
    ,RFCARDCPUCOUNT = "RFCPUCardCount",IDCARDCOUNT = "IdCardCount",M1CARDCOUNT = "M1CardCount",CARDCPUCOUNT = "CPUCardCount"
    ,CARDOTHERCOUNT = "OtherCardCount",INSERTCARDTIMES = "InsertCardTimes",BEEPTIME = "BeepTime",BEEPCOUNT = "BeepCount"
    ,SAMCARDCOUNT = "SAMCardCount",RFOPENTIME = "RFOpenTime";

    public static String SUCCESS_CODE = "0000";

    /**
     * The commands are kept as hex text rather than byte arrays, so they fit methods that take hex
     * strings, such as dc_io_control.
     */
    public static String SELECTPSEAPDU= "00A404000E315041592E5359532E4444463031";

    public static String SELECTAPPAPDU= "00A4040007A000000333010100";

    public static String SELECTGOP= "80A800000B83099F7A019F02065F2A0200";

    public static String SELECTAPPDATAAPDU= "00B2010C00";

    public static String SELECTSECONDFILES= "00B2011400";

}
