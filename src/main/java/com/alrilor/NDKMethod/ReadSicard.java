/*
 * Declares a set of JNI entry points, every one native and static, whose parameters cover identity
 * data, card UIDs, Mifare blocks and keys, print layout, screen drawing, card movement, PIN pads
 * and health cards. The class holds no fields and runs no Java logic, so each call goes straight
 * to native code. That native library must already be loaded into the process, or the JVM throws
 * UnsatisfiedLinkError on the first call. Most methods return an int status and pass data back by
 * writing into byte arrays the caller allocates, since Java arrays are passed by reference. A
 * separate group works through a long handle: ICC_Reader_Open returns it, the SD_ methods take it
 * as fd, and ICC_Reader_Close releases it.
 */
package com.alrilor.NDKMethod;

/**
 * If the native side binds by the standard JNI naming scheme, each symbol name is built from this
 * package, class and method name, so renaming or moving any of them breaks linking until the
 * native library changes too.
 */
public class ReadSicard {

    public native static int iReadPersonPublicInfo(byte[] byt_name,
                                                   byte[] byt_sex, byte[] byt_national, byte[] byt_birthday,
                                                   byte[] byt_address, byte[] byt_cardMg, byte[] byt_issue);

    /**
     * Takes the same seven arrays as iReadPersonPublicInfo plus byt_data, so callers switching
     * between the two only add one buffer.
     */
    public native static int iReadCardPublicInfo(byte[] byt_name,
                                                 byte[] byt_sex, byte[] byt_national, byte[] byt_birthday,
                                                 byte[] byt_address, byte[] byt_cardMg, byte[] byt_issue, byte[] byt_data);

    /**
     * Takes a pwd String and ten byte arrays, ending with photo; the only result Java sees
     * directly is the int return.
     */
    public native static int ReadIdentityCardMsg(String pwd, byte[] name, byte[] sex,
                                                 byte[] nation, byte[] birthday, byte[] address, byte[] cardID,
                                                 byte[] issue, byte[] validty_start, byte[] validity_end,
                                                 byte[] photo);

    /**
     * Has the same parameter list as ReadIdentityCardMsg with fprint appended at the end, so
     * argument order must match exactly, because JNI binds by position.
     */
    public native static int iReadIdentityInfo(String pwd, byte[] name,
                                               byte[] sex, byte[] national, byte[] birthday, byte[] address,
                                               byte[] cardID, byte[] issue, byte[] validty_start, byte[] validity_end,
                                               byte[] photo, byte[] fprint);


    public native static int iReadUid(byte[] ts, byte[] uid);

    /**
     * blockNo is an array rather than an int, and the key travels as the String keyVal with keySet
     * and keyType as separate ints.
     */
    public native static int ReadMifare(int timeout, int keySet,
                                        String keyVal, int keyType, byte[] blockNo, byte[] pBuffer);

    public native static int SwitchMode(int val);

    /**
     * Returns long, unlike the int-returning readers around it; photoLen is a byte array, so any
     * length comes back written into it, not as a return value.
     */
    public native static long iReadIdentityCard(byte[] myOutData, byte[] photo, byte[] photoLen);

    public native static int iScan2DBarcode(int waites, byte[] error);

    /**
     * The open call takes a byte array while the close call takes an int port, so the two do not
     * share a handle type the way ICC_Reader_Open and ICC_Reader_Close do.
     */
    public native static int iOpenDev(byte[] v);

    public native static int iCloseDev(int port);

    /**
     * sCmdArray recurs as the last parameter across the printing, PIN and beep methods; each call
     * receives its own array from the caller.
     */
    public native static int iSetPrint(int fontsize, int density, int speed, int page_height, int page_width,
                                       int page_gap, int repeate, byte[] sCmdArray);

    /**
     * Beyond the int return, results come back only through the seven byte arrays: resplen,
     * err_msg, status, head, cover, paper and cmdData.
     */
    public native static int iCheckPrint(int timeout, byte[] cmdData, byte[] resplen, byte[] err_msg, byte[] status, byte[]
            head,
                                         byte[] cover, byte[] paper);

    public native static int iPrintCharacter(int x_mm, int y_mm, String str, byte[] sCmdArray);

    public native static int iPrintOnedimensional(int x_mm, int y_mm, int height, int weight, int format, String str, byte[] sCmdArray);

    public native static int iPrintenter(int xlen_mm, int ylen_mm);

    public native static int iPrintStatus(int speed, byte[] cmdData, byte[] resplen, byte[] err_msg, byte[] status);

    public native static int iPrintPicture(int x_mm, int y_mm, int width, int height, int widthByte, int speed, int level,
                                           byte[] pic, byte[] sCmdArray);

    /**
     * The LCD interaction group splits into PcToDevice and DeviceToPc directions, each with a
     * Request and a Run method, plus QueryState; all of them take intercation_num first.
     */
    public native static int iLcdDisplayInteraction(int intercation_num, int size, int timeout,
                                                    byte[] DataIn, byte[] CmdIn, byte[] CmdOut, byte[] OutLen);

    public native static int iLcdDisplayInteractionQueryState(int intercation_num, int cReserved, int cId, int timeout, byte[] cmdOutData, byte[] State);

    public native static int iLcdDisplayInteractionPcToDeviceRun(int intercation_num, int cReserved, int cId, byte[] dataIn, byte[] cmdData, byte[] cmdOutData, byte[] State);


    /**
     * Unlike the Run variants, this Request takes a Timeout and an explicit len as ints.
     */
    public native static int iLcdDisplayInteractionPcToDeviceRequest(int intercation_num, int cReserved, int cId,
                                                                     int Timeout, int len, byte[] cmdOutData, byte[]
                                                                             cmdData);


    public native static int iLcdDisplayInteractionDeviceToPcRun(int intercation_num, int cReserved, int cId, byte[] dataIn, byte[] cmdData, byte[] cmdOutData, byte[] State);


    public native static int iLcdDisplayInteractionDeviceToPcRequest(int intercation_num, int cReserved, int cId, int Timeout, byte[] respOutData, byte[] cmdData, byte[] outLen);

    public native static int iScreenLoadBgImage(int idScreen, int idImg, byte[] imgInObj, byte[] cmdOutObj);

    public native static int iScreenDisplayBgImage(int x, int y, int width, int height, int idScreen, int idImg, byte[] cmdOutObj);

    public native static int iScreenDisplayGetConfig(int inLen, int cRVECInCardInfoObj, byte[] cRCESAMRes, byte[] cmdOutObj);

    public native static int iScreenDisplaySetConfig(int inLen, int cRVECInCardInfoObj, byte[] cRCESAMRes, byte[] cmdOutObj);

    /**
     * text is a Java String while fontName and color are byte arrays, so the string passes through
     * JNI string conversion and the others arrive as raw bytes.
     */
    public native static int iScreenDisplayText(int x, int y, byte[] fontName, byte[] color, int fontsize, int wordSpace, int lineSpace,
                                                int pageHeight, int cls, String text, byte[] cmdOutObj);

    public native static int iScreenDisplayBgImageByColor(int idScreen, byte[] color, int x, int y, int width, int height, byte[] cmdOutObj);

    /**
     * fontName is an int here, unlike the byte array used by iScreenDisplayText.
     */
    public native static int iScreenDisplay2DBarcode(int x_, int y_, int pageWidth, int pageHeight, int fontSize, int fontName,
                                                     byte[] text, int level, byte[] cmdOutObj);

    public native static int iScreenClearDisplay(int x, int y, int width, int height, int cSmallCardConfig,
                                                    int cLargeCardConfig, byte[] cmdOutObj);

    public native static int iScreenDisplayImage(int x, int y, int width, int height, int idScreen, int idImg, byte[] imgInObj, byte[] cmdOutObj);


    /**
     * Card entry, exit and movement each take a single byte array; only iMoveCard also takes a
     * timeout.
     */
    public native static int iEnterCard(byte[] cardInfoObj);

    public native static int iExitCard(byte[] cardInfoObj);

    public native static int iMoveCard(int timeout, byte[] enum_CARD_LOCATEObj);

    /**
     * card_type picks the kind of card to read as an int; the number and any message come back in
     * card_no and errMsg.
     */
    public native static int ReadICCardNum(int card_type, byte[] card_no, byte[] errMsg);

    public native static int iReadMagCard(int timeout, byte[] trackData, byte[] errMsg);


    /**
     * @param key_type --1A , 2B
     */

    public native static int writeMifare(int sector_no, int block_no, String key,
                                         int key_type, String sector_pwd,
                                         byte[] error);

    /**
     * 取10次随机数 0为9位密码 1 为6位密码;
     */
    public native static int iGetPassword(int pwdLen, byte[] sCmdArray);

    /**
     * 介质类型 1：逻辑加密卡 2：PBOC信用卡/借记卡 3: PBOC万事达/第三方
     */
    public native static int iReadPBOCAccount(byte[] paccInfo, byte[] sCmdArray);

    /**
     * Adds etcCard between paccInfo and sCmdArray compared with iReadPBOCAccount.
     */
    public native static int iReadPBOCAccount_Ext(byte[] paccInfo, byte[] etcCard, byte[] sCmdArray);

    public native static int iPKBGetPIN(byte[] uiTime2Wait, byte[] sCmdArray);

    /**
     * The PIN is passed as a Java String; iChangePIN takes the old and new values as two separate
     * Strings.
     */
    public native static int iVerifyPIN(String pszPIN, byte[] sCmdArray);

    public native static int iChangePIN(String pszOldPIN, String pszNewPIN, byte[] sCmdArray);

    public native static int DeviceBeep(int cBeeptime, byte[] sCmdArray);

    /**
     * Returns nine data arrays plus sCmdArray; the order here has validityStart after dutyResp,
     * not next to validityEnd, so callers must follow this exact order.
     */
    public native static int iReadHealthyBasicInfo(byte[] archivesNO, byte[] name, byte[] sex,
                                                   byte[] nation, byte[] validityEnd,
                                                   byte[] cardNo, byte[] dutyResp,
                                                   byte[] validityStart, byte[] jlorgandm,
                                                   byte[] sCmdArray);

    /**
     * 关闭设备接口
     * 返回0x0代表成功，错误参考底层的错误代码
     */

    public static native long ICC_Reader_Close(long fd);

    /*
     *
     * 打开设备接口
     * c_dev[]：设备路径，如"/dev/CRT3300";
     * 返回设备句柄的值，如果返回的值为 -1，表示打开设备失败。
     */
    public static native long ICC_Reader_Open(String c_dev);

    /*
     * 读证接口
     * fd: 设备句柄
     * out_data:身份信息数据，按效标顺序输出
     * 0:姓名
     * 1:性别
     * 2:民族
     * 3:出生日期
     * 4:地址
     * 5:身份证号
     * 6:发证单位
     * 7:有效期起始时间
     * 8:有效期结束时间
     * 9:证件类型
     * 10:扩展信息
     * 11:护照签发次数
     * 12:居住证发证次数
     * 返回读卡状态
     */
    public static native long SD_ReadCardInfo(long fd, byte out_data[]);


    /* 密码键盘验证密码
     *  fd: 设备句柄
     *  返回读卡状态
     */

    public static native long SD_VerifyPin(long fd, String pin, byte out_data[]);

    /* 密码键盘修改密码
 *  fd: 设备句柄
 *  返回读卡状态
 */

    public static native long SD_UnblockChangePin(long fd, String oldPin);


    /* 获取密码键盘输入的密码
 *  fd: 设备句柄
 *  返回读卡状态
 */

    public static native long SD_GetInputPass(long fd, int len, byte out_data[], byte Pinlen[]);


    /**
     * Fills six separate byte arrays in one call.
     */
    public native static int iRead4428Info(byte[] esamNo, byte[] mid, byte[] did, byte[] hid, byte[] pid, byte[] cid);


    /* 获取卡片部门首长的姓名 仅适用于PUTICC
     *
     * byt_name 	out	卡片部门首长的姓名
     * byt_tag 		out	错误码
     */
    public native static int iReadPutCardName(byte[] byt_name, byte[] byt_tag);


    /* 卡片信息读取
     *
     * byt_name 	out	姓名
     * byt_sex 		out	性别
     * byt_national out	民族
     * byt_birthday out	出生日期
     * byt_address 	out	地址
     */
    public native static int readcard(double waites, String pwd, byte[] byt_name, byte[]
            byt_sex, byte[] byt_national, byte[] byt_birthday, byte[] byt_address);

    /* 卡号转换
		cardno 		in/out	传入转换前的卡号，传出转换后的卡号
 */
    public native static int ReadIdentityCardID(byte[] cardNo, byte[] err_msg);


    /**
     * Takes no arguments, so the int return is the only result it reports.
     */
    public native static int iCheckCard();


    /**
     * 主要用于读取在SD方式下无法获得的信息例如居住证背面
     * return 后 err_msg 返回信息 是以NUL结尾的字符
     */
    public native static int iReadMedicareNO(byte[] MedicareNo, byte[] err_msg);

}
