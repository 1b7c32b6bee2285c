package com.alrilor.NDKMethod;

/**
 * All methods are native and this class loads no library itself, so a library providing them must
 * be loaded first. Each returns 0 on success and any other value on failure. Byte arrays are
 * caller-allocated output buffers unless noted as input.
 */
public class DCReader {

    /**
     * 选择卡状态
     * @param HiCpucardChoosedState 卡状态
     * @return 0:成功, 其他:失败
     */
    public static native long iChooseStatus(int HiCpucardChoosedState);

    /**
     * 打开并初始化设备
     * @return 0:成功, 其他:失败
     */
    public static native long iOpen();

    /**
     * 关闭设备
     * @return 0:成功, 其他:失败
     */
    public static native long iClose();

    /**
     * 蜂鸣器 1次
     * @param pErr 返回中文错误信息
     * @return 0:成功, 其他:失败
     */
    public static native long iReaderBeep(byte[] pErr);

    /**
     * 读读卡器uid
     * @param pszReaderUid 返回的uid
     * @return 0:成功, 其他:失败
     */
    public static native long iReaderUid(byte[] pszReaderUid);

    /**
     * 读非接触卡uid
     * @param pszRFUid 返回的卡号
     * @return 0:成功, 其他:失败
     */
    public static native long iReadRFUid(byte[] pszRFUid);

    /**
     * 复位CPU卡
     * @param CardPos 0: SAM卡
     * @param vType CPU卡复位类型:１冷复位　２热复位
     * @param pRCPUResetResult 输出参数,复位后所返回的ATR 数据
     * @return 0:成功, 其他:失败
     */
    public static native long iEnterCard(int CardPos, int vType, byte[] pRCPUResetResult);

    /**
     * 下电M1卡
     * @param CardPos 0: SAM卡
     * @param btCpuResetString 复位字符串
     * @return 0:成功, 其他:失败
     */
    public static native long iExitCard(int CardPos, byte[] btCpuResetString);

    /**
     * 下电M1卡
     * @param CardPos 0: SAM卡
     * @param btCpuResetString 复位字符串
     * @return 0:成功, 其他:失败
     */
    public static native long iExitCard2(int CardPos,byte[] btCpuResetString);

    /**
     * 判断M1 卡状态
     * @param psnr 卡号
     * @param pdeftype 卡类型
     * @return 0:成功, 其他:失败
     */
    public static native long iCheckCard(byte[] psnr,byte[] pdeftype);

    /**
     * 读SEF05
     * @param pBuffer SEF05
     * @return 0:成功, 其他:失败
     */
    public static native long iReadSIEF05(byte[] pBuffer);

    /**
     * 读SEF06
     * @param pBuffer SEF06
     * @return 0:成功, 其他:失败
     */
    public static native long iReadSIEF06(byte[] pBuffer);

    /**
     * 校验密码
     * @param CardPIN 密码
     * @return 0:成功, 其他:失败
     */
    public static native long iVerifyPin(byte[] CardPIN);

    /**
     * 改密码
     * @param CardNewPin 新密码
     * @return 0:成功, 其他:失败
     */
    public static native long iChangePIN(byte[] CardNewPin);

    /**
     * 读工作密钥05文件
     * @param pBuffer 工作密钥05文件
     * @return 0:成功, 其他:失败
     */
    public static native long iReadWSEF05(byte[] pBuffer);

    /**
     * 读工作密钥06文件
     * @param pBuffer 工作密钥06文件
     * @return 0:成功, 其他:失败
     */
    public static native long iReadWSEF06(byte[] pBuffer);

    /**
     * 读磁条卡
     * @param pszTrack 磁道信息
     * @return 0:成功, 其他:失败
     */
    public static native long iReadMagCard(byte[] pszTrack);

    /**
     * 读Pboc 卡号
     * @param pPbocCardNo 卡号
     * @return 0:成功, 其他:失败
     */
    public static native long iReadPbocNo(byte[] pPbocCardNo);

    /**
     * 读Pboc 数据
     * @param pPbocCardInfo 非接模式下，读普通银行卡
     * @param pIccResp 交易回的 data 域
     * @return 0:成功, 其他:失败
     */
    public static native long iReadPbocInfo(int CardPos, byte[] pPbocCardInfo, byte[] pIccResp);

    /**
     * 读Pboc ARQC
     * @param pDate 时间
     * @param pPbocCardNo 卡号
     * @param pICCardNo IC卡卡号
     * @param pIccResp 返回交易的pboc data 域中的内容
     * @param HastSAM 是否有SAM卡
     * @return 0:成功, 其他:失败
     */
    public static native long iReadPbocARQC(byte[] pDate, byte[] pPbocCardNo, byte[] pICCardNo,byte[] pIccResp,boolean HastSAM);

    /**
     * 读取身份证
     * @param vIDCardPort 0:非接触 1:接触
     * @param pIDCardInfo 身份证数据BYTE[512]
     * @param vOutType 输出类型 1:TXT 2:XML 3:JSON
     * @return 0:成功, 其他:失败
     */
    public static native long iReadIdentityCard(int vIDCardPort,byte[] pIDCardInfo,int vOutType);

    /**
     * 读取身份证ID
     * @param pszIDNumber 15/18位身份证号的字节数组
     * @return 0:成功, 其他:失败
     */
    public static native long iReadIdentityCardID(byte[] pszIDNumber);

    /**
     * 读MICARD
     * @param offsetBlock X地址Y地址合一方式
     * @param keyCode 密码
     * @param keyMode 密码验证方式：0:密码A 1:密码B
     * @param keyType 本地密码：密码为BYTE[6] 接口自动判断偏移地址，可传任何一个扇区密码位置的偏移 密码存储区在0-31是A类型密码存放在42-63是B类型密码
     *                    外部密钥：密码为BYTE[8] 前6位扇区号  次2位，0:密码A，1:密码B
     * @param pErr 返回中文错误信息
     * @return 0:成功, 其他:失败
     */
    public static native long iReadM1Card(int offsetBlock,int keyCode,byte[]keyMode,int keyType,byte[] pErr);

    /**
     * 写M1卡
     * @param offsetBlock X地址Y地址合一方式
     * @param keyCode 密码
     * @param keyMode 密码验证方式：0:密码A 1:密码B
     * @param keyType 密码验证方式：0:本地密码 1：外部密码
     * @param pCardInfo 需要写入的信息，不能超过15个字节
     * @param pErr 返回中文错误信息
     * @return 0:成功, 其他:失败
     */
    public static native long iWriteM1Card(int offsetBlock,int keyCode,byte[] keyMode,int keyType,byte[]pCardInfo,byte[] pErr);

    /**
     * 检测M1 卡类型
     * @return 0:成功, 其他:失败
     */
    public static native long iCheckCardType();

    /**
     * 读M1卡卡号
     * @param pszISOSerial M1卡号
     * @return 0:成功, 其他:失败
     */
    public static native long iReadCardNo(byte[] pszISOSerial);

    /**
     * 设置扫码闪点,扫码超时时间
     * @param Light_time
     * 		0x00：打开白炽灯； 0x01：打开红灯； 0x02：打开白炽灯+红灯； 0xff：关闭所有指示标
     * @param times 扫码超时时间
     * @param pSZBarcode 条码参数
     * @return 0:成功, 其他:失败
     */
    public static native long iScan2DBarcode(int Light_time,int times,byte[] pSZBarcode);

    /**
     * 扫码结果拖尾功能：扫码时按住绿色指示灯键，条码将不带拖尾；否则
     * 带拖尾，拖尾是回车换行 \r\n(0x0D,0x0A)。
     * @param times 设置扫码闪点,扫码超时时间
     * @param pSZBarcode 条码参数
     * @return 0:成功, 其他:失败
     */
    public static native long iScan2DBarcodeExt(int times,byte[] pSZBarcode);

    /**
     * 读EPPROM数据
     * @param vAdress  读取地址
     * @param vLength  数据长度
     * @param vOutEpprom 读出数据
     * @return 0:成功, 其他:失败
     */
    public static native long iReadEpprom(int vAdress,int vLength,byte[] vOutEpprom);

    /**
     * 写EPPROM数据
     * @param vAdress  写入地址 0-255
     * @param vLength  数据长度 1-32
     * @param vInEpprom 写入数据
     * @param vRetMsg 预留
     * @return 0:成功, 其他:失败
     */
    public static native long iEditEpprom(int vAdress,int vLength,byte[] vInEpprom,byte[] vRetMsg);

    /**
     * 设备型号检测 返回设备类型
     * @param retInfo 预留
     * @return 2.1:DC-ID61E/HD2117 2.2:DC-ID61II  2.3:DC_ID80  2.4:DC_ID80II  2.5:DC-IC61E  2.6:DC-IC61II  2.7:SR60E
     */
    public static native long iCheckInit(byte[] retInfo);

    /**
     * 该函数用于读设备SN
     * @param pSNNum
     * 		ini文件SN号(>16), 有指纹模块字符串长度为50左右
     * 		    指纹返回值为：相似度,特征字
     * @return  非指纹有值为：0:成功，其他：失败
     */
    public static native long iReadDevSnr(byte[] pSNNum);


    /**
     * READ MODEL17 card
     * @param vType 0:CPU CARD,1:MF CARD
     * @param pszIDCardInfo 卡信息
     * @param vOutType 预留
     * @return 0: successful
     * other failed
     */
    public static native long iReadIdentityCardExt(int vType, byte[] pszIDCardInfo, int vOutType);

}
