package com.alrilor.NDKMethod;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.alrilor.DcLogAnUtil.DevicesUidListener;
import com.alrilor.driver.utils.HexDump;
import com.alrilor.driver.utils.SerialPortFinder;
import com.alrilor.entitys.IDCard;
import com.alrilor.references.DCCallBack;

import java.util.Iterator;
import java.util.Map;

/**
 * JNI entry points for the reader. The static block loads the native libraries before any native
 * method here can be called. Many methods return a String. The two parsers below treat a leading
 * "0000" as success and '|' as the field separator.
 */
public class BasicOper {

    static {
        // This matches API level 17 exactly, not 17 and above. Every other level loads only
        // dc_mobile_mate. A missing library throws UnsatisfiedLinkError here, and the class then
        // can't be used at all.
        if (Build.VERSION.SDK_INT == 17) {
            System.loadLibrary("dcrf32");
            System.loadLibrary("wlt2bmp");
        }
        System.loadLibrary("dc_mobile_mate");

    }

    /**
     * Android中USB驱动必须先申请权限 如果已经有权限则不再执行相关申请 USB设备接口请调用此API方法在执行dc_open方法前使用
     *
     * @param context 传入Android上下文本参数
     */
    public static int dc_AUSB_ReqPermission(Context context) {
        // Returns -1 with no UsbManager or PendingIntent and -2 when no listed reader is attached.
        // It returns 0 both when permission is already held and when a request was only just sent.
        // The grant arrives later as a broadcast with this action, so wait for it before dc_open.
        String ACTION_USB_PERMISSION = "com.alrilor.usb";
        UsbManager mManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // A receiver for the permission result must register for this same action string.
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(
                ACTION_USB_PERMISSION).setPackage(context.getPackageName()),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        if (mManager == null || mPermissionIntent == null) {
            return -1;
        }

        /** 遍历获取设备 */
        Map<String, UsbDevice> deviceList = mManager.getDeviceList();
        UsbDevice mDevice = null;
        // Only the first matching device is used. The map gives no fixed order, so with several
        // readers attached, which one gets picked can vary.
        Iterator<UsbDevice> iterator = deviceList.values().iterator();
        while (iterator.hasNext()) {
            UsbDevice usbDevice = iterator.next();
            /* 匹配支持的读写器VID/PID */
            if ((usbDevice.getVendorId() == 0x257B && usbDevice.getProductId() == 0x3011)
                    || (usbDevice.getVendorId() == 0x257B && usbDevice.getProductId() == 0x3012)
                    || (usbDevice.getVendorId() == 0x257B && usbDevice.getProductId() == 0x3010)
                    || (usbDevice.getVendorId() == 0x0471 && usbDevice.getProductId() == 0x7002)
                    || (usbDevice.getVendorId() == 0x0471 && usbDevice.getProductId() == 0x7003)
                    || (usbDevice.getVendorId() == 0x0471 && usbDevice.getProductId() == 0xA112)) {
                // The first match ends the search. A second reader gets no permission request from
                // this call.
                mDevice = usbDevice;
                break;
            }
        }
        /** 判断是否成功获取设备 */
        if (mDevice == null) {
            return -2;
        }

        /** 执行USB驱动动态权限申请 */
        if (!mManager.hasPermission(mDevice)) {
            mManager.requestPermission(mDevice, mPermissionIntent);
        }
        return 0;
    }

    /**
     * 打开设备接口 USB设备请先调用dc_AUSB_ReqPermission获取USB驱动权限
     *
     * @param port          串口设备节点路径或蓝牙设备地址
     * @param context       Android上下文对象
     * @param readerModel   读写器型号
     * @param compatibility 保留兼容参数设置为0
     * @return 0开启串口成功 非0串口操作失败
     */
    public static native int dc_open(String port, Context context, String readerModel, int compatibility);

    /**
     * Receives the reader's SN after each successful DcOpen.
     */
    private static DevicesUidListener mDevicesUidListener;

    public static void setDevicesUidListener(DevicesUidListener listener) {
        mDevicesUidListener = listener;
    }

    /**
     * Opens the reader with dc_open and, when that succeeds, hands its SN (dc_readdevsnr,
     * "0000|SN") to the listener set with setDevicesUidListener.
     *
     * @return dc_open's result, 0 on success
     */
    public static int DcOpen(String port, Context context, String readerModel, int compatibility) {
        int result = dc_open(port, context, readerModel, compatibility);
        if (result == 0 && mDevicesUidListener != null) {
            String[] snr = dc_readdevsnr().split("\\|", -1);
            if (snr[0].equals("0000")) {
                mDevicesUidListener.getDeviceUid(snr[1]);
            }
        }
        return result;
    }

    /**
     * 初始化读写器库
     */
    public static native int dc_init(Context context, String serial_num);

    /**
     * 设置打开方式、端口和波特率
     */
    public static native int setInitParameter(int opentype, String comorusb, int baud_int);

    /**
     * 向读写器库传入Android上下文
     */
    public static native void CreateAndroidContext(Context context);

    /**
     * Android设备获取所有串口设备地址 Android版本中dc_open方法中port参数传入的值就是调用本方法获取的其中一个
     *
     * @return 返回所有的串口设备字符串数组用户可根据设置值进行循环判断尝试地址
     */
    public static String[] dc_getSerialPortPaths() {
        // One of the returned paths is what dc_open takes as its port.
        SerialPortFinder portFinder = new SerialPortFinder();
        return portFinder.getAllDevicesPath();
    }

    /**
     * 获取SDK版本号
     *
     * @return SDK字符串版本号
     */

    public native static String dc_getSdkver();

    /**
     * 获取读写器或指纹读写器设备版本号
     *
     * @return 字符串格式的设备版本号
     */
    public native static String dc_getver();

    /**
     * 关闭设备串口
     *
     * @return 0关闭成功 非0关闭失败
     */
    public native static int dc_exit();

    /**
     * 调试设备LED灯显示
     *
     * @param ledindex LED灯索引
     * @param time     LED灯点亮时间单位为10毫秒
     * @return 0执行成功 非0执行失败
     */
    public native static String dc_ctlled(int ledindex, int time);

    /**
     * 设备提示音
     *
     * @param time 时间单位为10毫秒
     * @return 0执行成功 非0执行失败
     */
    public native static String dc_beep(int time);

    /**
     * 设备LCD显示内容
     *
     * @param dispstr 支持UTF8或GBK格式的字符串使用\n来换行
     * @return 0执行成功 非0执行失败
     */
    public native static String dc_disp_str(String dispstr);

    /**
     * 检测设备是否存在并且探测是否有卡在设备上
     */

    public native static String dc_card_exist();

    /**
     * 设备自带射频模块复位指令
     * <br>关闭射频场，延时等待，再打开射频场，并发送寻卡命令</br>
     *
     * @return 错误码为"0"时会返回复位后通信参数及AFI+DSFID值
     */
    public native static String dc_reset();

    /**
     * 断开仿真接触CPU卡
     * <br>关射频场，但不延时，射频场也不会在短时间内自动打开（必须重新打开射频场）</br>
     *
     * @return 错误码为"0"时返回0000
     */
    public native static String dc_reset_close();

    /**
     * 射频模块请求卡指令
     *
     * @param _Mode 寻卡模式： <br>
     *              0：IDLE（只有在上电，返回初始状态时可用 <br>
     *              1：ALL（在天线范围内的所有卡均返回ATQ） <br>
     * @return 无错误返回ATQ1，ATQ2，SAK1，SAK2其中任意两位表示有卡
     */

    public native static String dc_request(int _Mode);

    /**
     * ISO14443_A卡防冲突命令
     *
     * @param bcnt 位数
     * @return 返回UID
     */
    public native static String dc_anticoll(int bcnt);

    /**
     * ISO14443_A卡防冲突命令
     *
     * @param bcnt 位数
     * @return 返回UID
     */
    public native static String dc_anticoll2(int bcnt);

    /**
     * 激活IISO14443_A卡
     *
     * @param snr 序列号
     * @return 返回SAK
     */

    public native static String dc_select(String snr);

    /**
     * @param snr 两个序列号
     * @return 返回SAK
     */

    public native static String dc_select2(String snr);

    /**
     * @param mode 读卡模式
     * @return 错误码为"0"时会返回ATQ，SAK，UID，详细参考dc_request\dc_anticoll\dc_select方法描述
     */

    public native static String dc_card_hex(int mode);

    /**
     * @param mode 读卡模式 0(IDLE)、1(ALL)
     */

    public native static String dc_card_n_hex(int mode);

    public native static String dc_request_b_hex(byte mode, byte afi);

    /**
     * @param pupi PUPI
     * @param rate 双倍速率
     * @return 应用数据长度和应用数据
     */
    public native static String dc_attrib(String pupi, int rate);

    /**
     * @return 错误码为0，返回：ATQ，ATTR信息
     */
    public native static String dc_card_b_hex();

    /**
     * 射频模块停射频指令
     *
     * @return 0000停射频成功
     */
    public native static String dc_halt();

    /**
     * 射频模块装载密码指令
     *
     * @param secnr    要装载密码的扇区
     * @param KEY_TYPE 密钥类型 0:KEYA 4:KEYB
     * @param key      密码
     * @return 返回错误码
     */
    public native static String dc_load_key_hex(int secnr, int KEY_TYPE, String key);

    /**
     * 射频模块验证密码指令
     *
     * @param secnr   要验证的扇区
     * @param key_str 要验证的密钥类型
     */
    public native static String dc_authentication(int secnr, int key_str);

    /**
     * 修改控制块的密码及访问控制位
     *
     * @return 错误码
     */
    public native static String dc_changeb3_hex(int Authblock, String Key_a, byte acbap0, byte acbap1, byte acbap2,
                                                byte acgpb0, byte acbapb3, String Key_b);

    /**
     * 射频模块读数据指令
     *
     * @param block_id 读的目标块地址
     * @return 错误码为0，返回16字节原始数据
     */

    public native static String dc_read_hex(int block_id);

    /**
     * 按块写数据
     *
     * @param fcdadr 写入数据的目标块地址
     * @param fcddat 写入16字节原始数据
     * @return 返回错误码
     */

    public native static String dc_write_hex(int fcdadr, String fcddat);

    /**
     * 初始化值（ML）
     */

    public native static String dc_initval_ml(int value);

    public native static String dc_readval_ml();

    public native static String dc_decrement_ml(int value);

    /**
     * 验证ultralightC密码
     *
     * @param newDdmstr 16字节的密码
     * @return 错误码
     */

    public native static String dc_auth_ulc_hex(String newDdmstr);

    /**
     * 修改ultralightC密码
     *
     * @param newDdmstr 16字节的修改密码
     */

    public native static String dc_changekey_ulc_hex(String newDdmstr);

    /**
     * 射频模块恢复数据指令
     * 该功能将指定数据块中的数据存入下载缓冲区
     *
     * @param fcdadr 要恢复数据的块地址
     * @return 错误码
     */

    public native static String dc_restore(int fcdadr);

    /**
     * 将当前下载缓冲区中的数据上传到指定的数据块
     *
     * @return 错误码
     */
    public native static String dc_transfer(int secnr);

    /**
     * 对M1钱包块增值
     *
     * @param fcdadr 钱包块地址
     * @param value  要增的钱金额
     * @return 错误码
     */

    public native static String dc_increment(int fcdadr, int value);

    /**
     * 对M1钱包块减值
     *
     * @param fcdadr 钱包块地址
     * @param value  要减去的钱金额
     * @return 错误码
     */

    public native static String dc_decrement(int fcdadr, int value);

    /**
     * M1钱包初始化
     *
     * @param fcdadr 要初始化的钱包块地址
     * @param value  要初始化的钱金额
     * @return 错误码
     */

    public native static String dc_initval(int fcdadr, int value);

    /**
     * 读出钱包块中的金额
     *
     * @param fcdadr 钱包块地址
     * @return 错误码当前钱包金额或错误码
     */

    public native static String dc_readval(int fcdadr);

    /**
     * 发送PPS指令修改CPU卡的速度
     *
     * @param tpass CPU传输速度
     * @return 错误码返回设置是否成功
     */

    public native static String dc_setcpu(int tpass);

    /**
     * 查看是否在放卡
     *
     * @return 错误码为0无卡2有卡
     */

    public native static String dc_card_status();

    /**
     * 非接触式射频CPU卡复位
     */

    public native static String dc_cpureset_hex();

    /**
     * 非接触CPU卡直接APDU指令
     *
     * @param rcv_dat 要发送的指令数据
     * @return 错误码当前执行指令响应的信息
     */

    public native static String dc_cpuapdu_hex(String rcv_dat);

    /**
     * 下电
     */
    public native static String dc_cpudown();

    /**
     * 射频卡类型检测
     *
     * @return 错误码卡号和类型版本信息
     */

    public native static String dc_RfGetCardType();

    /**
     * 非接触CPU卡复位
     */

    public native static String dc_pro_resethex();

    /**
     * 发送APDU
     *
     * @param cmdBuffer 发送的APDU指令
     * @return RFID卡响应的指令原码
     */

    public native static String dc_pro_commandhex(String cmdBuffer, int bytTimeOut);

    /**
     * 使CPU卡进入停止状态
     */

    public native static String dc_pro_halt();

    /**
     * 开启磁头读取磁数据
     */

    public native static String dc_startreadmag();

    /**
     * 停止磁头读取磁数据
     */

    public native static String dc_stopreadmag();

    /**
     * 读取组合的磁条卡信息
     *
     * @return 错误码字符串格式表示的磁条三磁道的原始数据
     */

    public native static String dc_readmag();

    public native static String dc_readmagcardall(int mode);

    /**
     * 使用SAMA卡解密身份证信息
     *
     * @param opttype 读取类型：0：只读取文字1：只读取照片（bmp格式数据）2：只读取指纹
     *                3：读取文字、照片、指纹
     */
    public native static String dc_SamAReadCardInfoString(int opttype);

    /**
     * 使用SAMA卡解密身份证信息
     *
     * @param opttype 读取类型：0：只读取文字1：只读取照片（bmp格式数据）2：只读取指纹
     *                3：读取文字、照片、指纹
     * @return 身份证信息，失败返回null
     */
    public static IDCard dc_SamAReadCardInfo(int opttype) {

        // Returns null when the status is not "0000". The native result is used without a null
        // check, so a null result throws at startsWith.
        String str = dc_SamAReadCardInfoString(opttype);
        if (str.startsWith("0000")) {
            // The limit of -1 keeps trailing empty fields, so the indexes stay aligned. For
            // example, "0000|x|" gives ["0000","x",""], while without the limit it gives
            // ["0000","x"] and a later index would throw.
            String[] arr = str.split("\\|", -1);
            IDCard info = new IDCard();
            // Mode 2 (fingerprint only) carries one payload at field 1. The other modes read
            // fields 1 to 11, and mode 3 also reads field 12. A reply with fewer fields throws
            // ArrayIndexOutOfBoundsException.
            if (opttype == 2) {
                info.setExtraData(arr[1]);
            } else {
                info.setName(arr[1]);
                info.setSex(arr[2]);
                info.setNation(arr[3]);
                info.setBirthday(arr[4]);
                info.setAddress(arr[5]);
                info.setId(arr[6]);
                info.setOffice(arr[7]);
                info.setStartTime(arr[8]);
                info.setEndTime(arr[9]);
                // The photo is stored twice: as the hex text from the reply and as bytes decoded
                // from it.
                info.setPhotoDataHexStr(arr[10]);
                info.setPhotoData(HexDump.hexStringToByteArray(arr[10]));
                // Field 11 is decoded in modes 0 and 1 as well, so the reply must still contain
                // that field, even if it is empty.
                info.setFingerprintData(HexDump.hexStringToByteArray(arr[11]));
                // Only mode 3 has field 12. Reading it in another mode would go past the end.
                if (opttype == 3) {
                    info.setExtraData(arr[12]);
                }
            }
            return info;
        }
        return null;
    }

    /**
     * 读取身份证原始信息字符串
     */
    public native static String dc_get_i_d_raw_string();

    /**
     * 读取身份证信息
     *
     * @return 身份证信息，失败返回null
     */

    public static IDCard dc_get_i_d_raw_info() {
        // Uses the same layout as the text modes above, but only up to field 10. No fingerprint or
        // extra data is read. Returns null unless the status is "0000".
        String str = dc_get_i_d_raw_string();
        if (str.startsWith("0000")) {
            String[] arr = str.split("\\|", -1);
            IDCard info = new IDCard();
            info.setName(arr[1]);
            info.setSex(arr[2]);
            info.setNation(arr[3]);
            info.setBirthday(arr[4]);
            info.setAddress(arr[5]);
            info.setId(arr[6]);
            info.setOffice(arr[7]);
            info.setStartTime(arr[8]);
            info.setEndTime(arr[9]);
            info.setPhotoData(HexDump.hexStringToByteArray(arr[10]));
            info.setPhotoDataHexStr(arr[10]);
            return info;
        }
        return null;
    }

    /**
     * 获取身份证UID
     */

    public native static String dc_getuid_i_d();

    /**
     * 获取指纹数据
     */

    public native static String dc_getfingerdata();

    /**
     * 探测接触CPU卡是否存在
     */

    public native static String dc_CheckCard();

    /**
     * 检测接触式4442卡
     */

    public native static String dc_Check_4442();

    /**
     * 检测接触式4428卡
     */

    public native static String dc_Check_4428();

    /**
     * 接触式4428验证密码
     */

    public native static String dc_verifypin_4428_hex(String sor);

    /**
     * 读接触式4428的PIN码
     *
     * @return 错误码0为验证成功数值为卡上芯片的返回值
     */

    public native static String dc_readpin_4428_hex();

    /**
     * 读验证密码次数
     */

    public native static String dc_readpincount_4428();

    /**
     * 修改接触式4428验证密码
     */
    public native static String dc_changepin_4428_hex(String newDdmstr);

    /**
     * 读接触式4428的保护状态数据
     */

    public native static String dc_readprotect_4428_hex(int adr, int len);

    /**
     * 写接触式4428的保护位数据
     */

    public native static String dc_writeprotect_4428_hex(int adr, int len, String buf_str);

    /**
     * 读接触式4428的数据
     *
     * @param adr 地址
     * @param len 数据长度
     * @return 错误码0为读取数据是字符串类型的数据
     */

    public native static String dc_read_4428_hex(int adr, int len);

    /**
     * 按字写接触式4428数据
     */

    public native static String dc_write_4428_hex(int adr, int len, String sor_str);

    /**
     * 下电接触式4428模块
     */

    public native static String dc_down_4428();

    /**
     * 接触式4442验证密码
     */

    public native static String dc_verifypin_4442_hex(String sor);

    /**
     * 读接触式4442的PIN码
     *
     * @return 错误码0为验证成功数值为卡上芯片的返回值
     */

    public native static String dc_readpin_4442_hex();

    /**
     * 读验证密码次数
     */

    public native static String dc_readpincount_4442();

    /**
     * 修改接触式4442验证密码
     *
     * @param newDdmstr 新密码
     */

    public native static String dc_changepin_4442_hex(String newDdmstr);

    /**
     * 读接触式4442的保护状态数据
     */

    public native static String dc_readprotect_4442_hex(int adr, int len);

    /**
     * 写接触式4442的保护位数据
     */

    public native static String dc_writeprotect_4442_hex(int adr, int len, String buf_str);

    /**
     * 读接触式4442的数据
     *
     * @param adr 地址
     * @param len 数据长度
     * @return 错误码0为读取数据是字符串类型的数据
     */

    public native static String dc_read_4442_hex(int adr, int len);

    /**
     * 按字写接触式4442数据
     */

    public native static String dc_write_4442_hex(int adr, int len, String sor_str);

    /**
     * 下电接触式4442模块
     */

    public native static String dc_down_4442();

    /**
     * 唤醒设备
     */

    public native static String dc_WakeDevice();

    public native static String dc_RestDevice();

    /**
     * 获取电池电量
     */
    public native static String dc_GetBatteryValue();

    /**
     * 40键盘值获取
     */
    public native static String dc_pass_key_value(int adr);

    /**
     * 54键盘值获取
     */
    public native static String dc_pass_key_value2(int adr);

    /**
     * 密码键盘输入一个字符
     */
    public native static String dc_PassIn(int adr);

    /**
     * 返回密码键盘输入的字符个数
     */
    public native static String dc_PassGet();

    /**
     * 密码键盘取消操作
     */
    public native static String dc_PassCancel();

    /**
     * 获取加密后的密码
     */
    public native static String dc_GetInputPass(int adr);

    /**
     * 设置密码键盘索引号
     */
    public native static String dc_SetKbKeyID(int adr);

    /**
     * 装载主密钥
     */
    public native static String dc_InstallKbKey(int format_index, int format_index_inoutscrambling, String sor);

    /**
     * 获取加密后的密码
     */
    public native static String dc_GetEnPass(int format_index, String sor);

    /**
     * DES加解密运算
     */
    public native static String dc_des_hex(String tab_formort, int m_Screen, String sor);

    /**
     * 3DES加解密运算
     */
    public native static String dc_tripledes_hex(String tab_formort, int m_Screen, String sor);

    /**
     * DES运算封装函数
     */
    public native static String dc_CreatDesData(int key_index, int processing_mode, String sor);

    /**
     * SM4运算封装函数
     */
    public native static String dc_CreatSm4Data(int key_index, int format, String sor_str);

    /**
     * DES运算封装函数
     */
    public native static String dc_CreatDesDataECB(int key_index, int processing_mode, String sor);

    /**
     * SM4运算封装函数
     */
    public native static String dc_CreatSm4DataECB(int key_index, int format, String sor_str);

    /**
     * MAC运算封装函数
     */
    public native static String dc_CreatMacDataECB(int key_index, int processing_mode, String sor_str);

    /**
     * 读取设备序列号
     */

    public native static String dc_readdevsnr();

    /**
     * 设备LCD显示内容
     */

    public native static String dc_dispinfo(int dispstr, int maxlen, String value);

    /**
     * 清除设备LCD
     *
     * @return 0执行成功非0执行失败
     */

    public native static String dc_lcdclrscrn(int ndata);

    /**
     * 控制设备背光
     *
     * @param on 是否打开背光
     */

    public native static String dc_ctlbacklight(boolean on);

    /**
     * 读取设备EEPROM内容
     */
    public native static String dc_srd_eeprom_hex(int adr, int len);

    /**
     * 写入设备EEPROM内容
     */
    public native static String dc_swr_eeprom_hex(int adr, String _buffer);

    /**
     * 射频模块发送命令接口
     *
     * @param _command 命令指令
     * @param bytTime  Response等待时间单位毫秒
     */

    public native static String dc_pro_commandsource_int(String _command, int bytTime);

    /**
     * 请求多卡
     */

    public native static String dc_RequestMultiCard();

    /**
     * 激活读写器反应区的卡
     */
    public native static String dc_ActivateCard(String snr);

    /**
     * 天线板配置
     */

    public native static String dc_config_card(int mode);

    /**
     * 语音合成播报
     */

    public native static String dc_TtsVoicePlay(int _options, byte[] _text);

    /**
     * 配置语音合成参数
     */

    public native static String dc_TtsVoiceConfig(int nVolume, int nSpeed);

    /**
     * 二维码扫描参数配置
     */

    public native static String dc_Config2DBarcode(int type, int value);

    /**
     * 开始扫描二维码，扫描内容通过dc_SetBarcodeCallback设置的回调返回
     *
     * @param type 0x02自动扫描模式0x30手动激活扫描模式
     */

    public native static String dc_Scan2DBarcode(int type);

    /**
     * 开始扫描二维码，扫描数据由dc_Scan2DBarcodeGetData取得
     */
    public native static String dc_Scan2DBarcodeStart(int timeout_ms);

    /**
     * @return "0000|扫码数据的十六进制字符串"
     */
    public native static String dc_Scan2DBarcodeGetData();

    public native static String dc_Scan2DBarcodeExit();

    /**
     * 指纹读写器透传指令，指令与应答为十六进制字符串
     */
    public native static String dc_fingerprint_io_control_hex(int icdev, String cmd);

    /**
     * 通知读写器进入升级状态
     */
    public native static String dc_DfuAccess();

    /**
     * 开始下载程序升级文件
     *
     * @return "0000|读写器请求的首包长度"
     */
    public native static String dc_DfuBegin(int mode, long fileSize);

    /**
     * 下载一包程序数据
     *
     * @return "0000|读写器请求的下一包长度"，0表示下载完毕
     */
    public native static String dc_DfuPocess(int mode, byte[] data);

    /**
     * 开始下载字库文件
     *
     * @return "0000|每包长度"
     */
    public native static String dc_WordStockBegin(int filetype, long fileSize);

    /**
     * 下载一包字库数据，最后一包包号为-1
     */
    public native static String dc_WordStockPocess(int filetype, int packageNum, long fileSize, byte[] data);

    /**
     * There is one listener for the whole process. Setting a new one replaces the previous one,
     * and null stops delivery.
     */
    private static volatile DCCallBack.BarcodeCallBack mBarcodeCallBack;

    /**
     * 设置二维码扫描回调
     */
    public static void dc_SetBarcodeCallback(DCCallBack.BarcodeCallBack mCallBack) {
        mBarcodeCallBack = mCallBack;
    }

    /**
     * 接收二维码扫描数据并转交给已设置的回调
     */
    public static void dc_BardCodeReceive(byte[] _str) {
        // Scan data received while no callback is set is dropped. The bytes are decoded with the
        // platform default charset, which is UTF-8 on Android.
        DCCallBack.BarcodeCallBack callBack = mBarcodeCallBack;
        if (callBack != null) {
            String str = new String(_str);
            callBack.Receive(str);
        }
    }
}
