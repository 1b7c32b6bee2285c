/*
 * Bridges a USB accessory link and a native serial port. A reader thread pulls length-prefixed
 * packets from UsbAoa into a shared byte cache, and a second thread drains the cache and parses
 * one framed command from it. The handler writes that frame to the port, waits up to five seconds
 * for a framed reply and sends it back over USB, or sends an error frame instead. The isRead and
 * isReadCache flags gate both threads and the handler: Open sets them and creates the port, the
 * accessory authorization callback starts the threads, and Close clears the flags and frees the
 * port.
 */
package com.alrilor.cardreader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.alrilor.NDKMethod.ComAdapter;
import com.alrilor.dc_logansdk_android.LoganUtils;
import com.alrilor.driver.utils.HexDump;
import com.alrilor.driver.utils.LocalByteBuffer;

import java.util.Arrays;

/**
 * Com协议通过中间层usb方式进行通讯
 */
public class SmartCardReader {
    private UsbAoa usbAoa;
    /**
     * Native port handle from ComAdapter. 0 means no port, which makes the handler answer every
     * command with an error frame.
     */
    private long comPtr;
    private ReadThread readThread;
    /**
     * Loop conditions for ReadThread and ReadCacheThread, together with isReadCache below. Both
     * are set in Open and cleared in Close.
     */
    private boolean isRead;
    private boolean isReadCache;
    /**
     * Bytes received over USB but not yet parsed. The reader and cache threads reach it only
     * through the synchronized helpers below.
     */
    private LocalByteBuffer byteBufCache;

    /**
     * 获取命令返回的handler处理
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once Close has cleared both flags, queued messages are dropped and leftover cached
            // bytes are discarded instead of being forwarded.
            if(!isRead&&!isReadCache){
                //接收已停止，清空缓存
                byteBufCache.clear();
                return;
            }
            //读取USB返回的数据
            byte[] resultSend = (byte[]) msg.obj;
            LoganUtils.i("SmartCardReader", "read = " + HexDump.dumpHexString(resultSend));
            byte[] tmpCmd;
            // With no port handle there is nowhere to forward the command, so the host gets an
            // error frame. It carries byte 7, the third data byte after the 0x02 head and the
            // 4-byte length.
            if(comPtr == 0){
                tmpCmd = CreateErrorCommand(resultSend[7]);
                Send(tmpCmd);
                return;
            }

            //往com端写数据
            int ret = ComAdapter.Write(comPtr, resultSend, resultSend.length, 7);
            if (ret != 0) {
                tmpCmd = CreateErrorCommand(resultSend[7]);
                Send(tmpCmd);
                return;
            }

            byte[] readRet = null;
            long timerStart = SystemClock.elapsedRealtime();//开始时间
            long timerEnd = 0;//已用时间
            // Polls for a complete reply frame with no pause between attempts, until one parses or
            // 5000 ms of elapsed realtime have passed.
            while (true) {
                long timer = SystemClock.elapsedRealtime();//返回系统启动以来经过的时间
                timerEnd = timer - timerStart;
                readRet = ProtocolAnalysisCom();

                if(readRet==null&&timerEnd<5000){
                    continue;
                }else{
                    break;//退出循环
                }
            }
            // A reply that parsed is forwarded as is. If that send fails, an error frame is
            // attempted in its place.
            if (readRet != null) {//读取com返回的数据，是否成功
                ret = Send(readRet);
                if (ret != 0) {//数据发送失败
                    tmpCmd = CreateErrorCommand(resultSend[7]);
                    Send(tmpCmd);
                }
                return;
            } else {//com返回数据失败，返回错误信息给主机
                tmpCmd = CreateErrorCommand(resultSend[7]);
                Send(tmpCmd);
                return;
            }
        }
    };

    /**
     * 创建返回错误信息给主机
     * @param cmd
     * @return
     */
    private byte[] CreateErrorCommand(byte cmd){
        // Builds a 10-byte reply: bytes 1-4 read big-endian as 3, covering the data bytes 0x11,
        // 0x11 and the echoed command, with the checksum at byte 8 and the 0x03 tail at byte 9.
        // Example: for command 0x30, bytes 0-7 are 00 00 00 00 03 11 11 30, the two 0x11 cancel
        // out, and the checksum is 0x03 ^ 0x30 = 0x33.
        byte[] ret = new byte[10];
        ret[0] = 0x00;
        ret[1] = 0x00;
        ret[2] = 0x00;
        ret[3] = 0x00;
        ret[4] = 0x03;//len
        ret[5] = 0x11;
        ret[6] = 0x11;
        ret[7] = cmd;
        ret[8] = 0;//校验位
        ret[8] = xor8(ret, 0, 8);
        ret[9] = 0x03;
        return ret;
    }

    /*
     * 内存读写接口
     */
    private synchronized void ClearCacheData(){
        // Synchronized like the two helpers below, so the reader thread's appends and the cache
        // thread's drains never interleave.
        byteBufCache.clear();
    }
    private synchronized void WriteCacheData(byte[] data){
        byteBufCache.writeBytes(data);
    }
    private synchronized byte[] ReadCacheData(){
        // Drains every readable byte in one call. Returns null when nothing is buffered or the
        // buffer reports a negative read count.
        int read = byteBufCache.readableBytes();
        if(read<=0)
            return null;
        byte[] buf = new byte[read];
        read = byteBufCache.readBytes(buf);
        if(read<0)
            return null;
        return buf;
    }


    /**
     * 读取Com端返回过来的数据，解析后返回，封装命令发送给对方
     * @return
     */
    private byte[] ProtocolAnalysisCom(){
        // Reads one reply frame from the port field by field: 0x02 head, 4-byte big-endian length,
        // data, XOR of all preceding bytes, then 0x03 tail. Any non-zero read result or mismatch
        // returns null, which the handler's loop treats as a reason to try again; bytes already
        // read stay consumed.
        byte[] readData = new byte[4096];

        //读协议头
        byte[] head = new byte[1];
        int readLen = ComAdapter.Read(comPtr , head, 1, 7);
        if(readLen != 0){
            return null;
        }
        if (!Arrays.equals(head, new byte[]{(byte)0x02})){
            return null;
        }
        System.arraycopy(head, 0, readData, 0, 1);

        //读取数据长度
        int dataLen = 0;
        byte[] lens = new byte[4];
        readLen = ComAdapter.Read(comPtr , lens, 4, 7);
        if(readLen != 0){
            return null;
        }
        dataLen |= (lens[0]&0xff)<<24;
        dataLen |= (lens[1]&0xff)<<16;
        dataLen |= (lens[2]&0xff)<<8;
        dataLen |= (lens[3]&0xff);
        // Caps data at 4089 bytes so head, length, checksum and tail still fit the 4096-byte
        // staging array. A length field with its top bit set comes out negative and is rejected
        // too.
        if (dataLen < 0 || dataLen > readData.length - 7) {
            return null;
        }
        System.arraycopy(lens, 0, readData, 1, 4);

        //读取数据
        byte[] data = new byte[dataLen];
        readLen = ComAdapter.Read(comPtr , data, dataLen, 7);
        if(readLen != 0){
            return null;
        }
        System.arraycopy(data, 0, readData, 5, dataLen);

        //校验
        byte[] xor = new byte[1];
        readLen = ComAdapter.Read(comPtr , xor, 1, 7);
        if(readLen != 0){
            return null;
        }
        byte xor1 = xor8(readData, 0, 5 + dataLen);
        if (xor[0] != xor1){
            return null;
        }
        System.arraycopy(xor, 0, readData, 5+dataLen, 1);

        //尾部
        byte[] tail = new byte[1];
        readLen = ComAdapter.Read(comPtr , tail, 1, 7);
        if(readLen != 0){
            return null;
        }
        if (!Arrays.equals(tail, new byte[]{(byte)0x03})){
            return null;
        }
        System.arraycopy(tail, 0, readData, 5+dataLen+1, 1);

        // Example: a 3-byte payload gives 5 + 3 + 1 + 1 = 10 bytes returned.
        int len = 5/*head*/+dataLen+1/*xor8*/+1/*tail*/;
        byte[] temp = new byte[len];
        System.arraycopy(readData, 0, temp, 0, len);
        return temp;
    }

    /**
     * 对获取到的数据分析和封装，返回正确的数据
     * @param commandBuf
     * @param commStatu
     * @return
     */
    private int ProtocolAnalysis(byte[] commandBuf,  byte[] commStatu){
       //协议头
        int dataLength =0;
        // Validates the frame at the start of commandBuf and copies it into commStatu. Returns its
        // total length, -1 for a bad head or length, -2 for a checksum mismatch, or -3 for a bad
        // tail.
        int dataAllLength=0;
        byte[] head =new byte[1];
        System.arraycopy(commandBuf, 0, head, 0, 1);
        if (!Arrays.equals(head, new byte[]{(byte)0x02})){
            return -1;
        }
        System.arraycopy(head, 0, commStatu, 0, 1);

        //数据长度
        if (commandBuf.length < 5) {
            return -1;
        }
        byte[] len = new byte[4];
        System.arraycopy(commandBuf, 1, len, 0, 4);
        dataLength |= (len[0]&0xff)<<24;
        dataLength |= (len[1]&0xff)<<16;
        dataLength |= (len[2]&0xff)<<8;
        dataLength |= (len[3]&0xff);
        // Keeping the data at least 7 bytes short of both buffers makes the checksum and tail
        // indices exist in commandBuf and lets the copy fit commStatu. With the 1024-byte buffer
        // from ReadCacheThread, the largest accepted payload is 1017 bytes.
        if (dataLength < 0 || dataLength > commandBuf.length - 7 || dataLength > commStatu.length - 7) {
            return -1;
        }
        System.arraycopy(len, 0, commStatu, 1, 4);

        //数据
        byte[] data =new byte[dataLength];
        System.arraycopy(commandBuf, 5, data, 0, dataLength);
        System.arraycopy(data, 0, commStatu, 5, data.length);

        //校验
        byte[] xor = new byte[1];
        System.arraycopy(commandBuf, 5+dataLength, xor, 0, 1);
        // The checksum is computed over the bytes already copied into commStatu, which equal the
        // head, length and data of commandBuf.
        byte xor1 = xor8(commStatu, 0, 5+dataLength);
        if (xor[0] !=xor1){
            return -2;
        }
        System.arraycopy(xor, 0, commStatu, 5+dataLength, 1);

        //尾部
        byte[] tail = new byte[1];
        System.arraycopy(commandBuf, 5+dataLength+1, tail, 0, 1);
        if (!Arrays.equals(tail, new byte[]{(byte)0x03})){
            return -3;
        }
        System.arraycopy(tail, 0, commStatu, 5+dataLength+1, 1);

        //总数据长度
        dataAllLength = 5+dataLength+1/*xor8*/+1/*tail*/;
        return dataAllLength;
    }


    public SmartCardReader() {
        isRead = false;
        isReadCache = false;
        byteBufCache = new LocalByteBuffer(1024);
        usbAoa = new UsbAoa();
        // No threads start here; they wait for UsbAoa to report the accessory as authorized
        // through the listener below.
        usbAoa.setAuthOnClickListener(authOnClickListener);
    }


    /**
     * 异或运算算法
     * @param datas
     * @param offest
     * @param len
     * @return
     */
    private byte xor8(byte[] datas,int offest,int len){
        // Example: over 02 00 00 00 01 05 the zero bytes drop out, and 0x02 ^ 0x01 ^ 0x05 = 0x06.
        byte result =0;
        for (int i = 0; i < len; i++) {
            result =(byte) (result ^ datas[offest+i]);
        }
        return result;
    }


    /**
     * 读取usb发送过来的数据，写入缓存
     */
    private class ReadThread extends Thread {
        /**
         * Each USB packet starts with a 2-byte big-endian length, so prefix 00 0A reads 10 more
         * bytes into the cache. 0xFFFF is treated as idle, and 0x0000 as a disconnect that calls
         * Close, which ends the loop once isRead is cleared.
         */
        @Override
        public void run() {
            super.run();
            while (isRead){
                byte[] pack = new byte[2];
                int res = usbAoa.Read(pack, 0, 2);
                // A failed read backs off 500 ms instead of retrying at once.
                if (res<0){
                    SystemClock.sleep(500);
                    continue;
                }
                if ((pack[0]&0xff) == 0xff && (pack[1]&0xff) == 0xff){
                    SystemClock.sleep(500);
                    continue;
                }
                if ((pack[0]&0xff) == 0 && (pack[1]&0xff) == 0){//断开连接
                    Close();
                    continue;
                }
                int len = ((pack[0]&0xff)<<8)|(pack[1]&0xff);
                LoganUtils.i("SmartCardReader","ReadThread ---> len = " + len);
                byte[] data = new byte[len];
                res = usbAoa.Read(data, 0, len);
                if (res<0){
                    //出现异常，延时后继续
                    SystemClock.sleep(500);
                    continue;
                }
                LoganUtils.i("SmartCardReader","ReadThread ---> data = " + HexDump.dumpHexString(data));
                WriteCacheData(data);
            }
            //处理完读线程需要清空缓存数据，防止数据堆积
            ClearCacheData();
        }
    }

    /**
     * 本地对读取的缓存数据进行分析，分析正确后交给handler处理
     */
    private class ReadCacheThread extends Thread{
        /**
         * Parses each drained chunk as one frame starting at offset 0 and posts a copy trimmed to
         * the frame length to the handler, where the port I/O happens. A chunk that fails to parse
         * is not kept, because the next pass drains fresh bytes.
         */
        @Override
        public void run() {
            super.run();
            while (isReadCache){
                byte[] packAll = ReadCacheData();
                if (packAll == null){
                    continue;
                }else {
                    byte pack[] = new byte[1024];
                    int packLen = ProtocolAnalysis(packAll, pack);
                    if (packLen <= 0)
                        continue;
                    Message msg = handler.obtainMessage();
                    msg.obj = new byte[packLen];
                    System.arraycopy(pack, 0, msg.obj, 0, packLen);
                    handler.sendMessage(msg);
                }
            }
            // Runs after isReadCache is cleared, so bytes from a closed session do not reach a
            // later one.
            ClearCacheData();
        }
    }

    /**
     * USB附件状态回调
     */
    private AuthOnClickListener authOnClickListener = new AuthOnClickListener() {
        @Override
        public void OpenUsbAccessory() {//设备权限授权
            // Authorization starts both threads. An error or a removed accessory goes through
            // Close instead.
            StartReceptionThread();
        }

        @Override
        public void Error() {
            Close();
        }

        @Override
        public void PullOutUsbAccessory() {
            Close();
        }
    };


    /**
     * 启动线程接收USB设备发送过来数据
     */
    private void StartReceptionThread() {
        //启动一个读usb数据线程
        readThread = new ReadThread();
        // Each authorization starts a new pair of threads; readThread holds only the latest
        // reader.
        readThread.start();

        //起一个缓存区的数据，由这个线程读取
        new ReadCacheThread().start();
    }

    /**
     * 打开usb附件及com端口
     * @param context
     * @return
     */
    public int Open(Context context) {
        // Returns -1 if the accessory cannot be opened, -2 if no native port could be created, -3
        // if /dev/ttyUSB0 at 115200 fails to open, and 0 on success.
        if(usbAoa.Open(context)<0) {
            //error
            return -1;
        }

        // The flags are raised before the port exists so the threads started later by the
        // authorization callback will loop. Until comPtr is set, incoming commands get error
        // frames.
        isRead = true;
        isReadCache = true;

        comPtr = ComAdapter.nativeCreate();
        if (comPtr <= 0) {
            //error
            return -2;
        }
        if (ComAdapter.Open(comPtr, "/dev/ttyUSB0", 115200) != 0) {
            //error
            return -3;
        }
        return 0;
    }


    /**
     * 发送使用usb方式发送数据
     * @param data
     * @return
     */
    private int Send(byte[] data) {
        // Returns UsbAoa's write result; callers treat any non-zero value as failure.
        return usbAoa.Write(data);
    }

    public int Close(){
        // Acts only while UsbAoa reports its port open, and returns -1 otherwise. Clearing the
        // flags first lets both thread loops exit, and resetting comPtr to 0 makes later commands
        // get error frames.
        LoganUtils.i("SmartCardReader", "usbAoa.getIsOpenPort() = " + usbAoa.getIsOpenPort());
        if (usbAoa.getIsOpenPort() == 1){
            isRead = false;
            isReadCache = false;
            usbAoa.Close();
            if (comPtr != 0){
                ComAdapter.Clear(comPtr);
                ComAdapter.Close(comPtr);
                ComAdapter.nativeDestroy(comPtr);
                comPtr = 0;
            }
            return 0;
        }
        return -1;
    }
}
