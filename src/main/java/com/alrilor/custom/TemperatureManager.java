/*
 * Drives a temperature module over serial port /dev/ttyS1 at 115200 baud through the native
 * ComAdapter, using one static handle in comPtr. open() must run before any other method, and
 * close() comes last. Each request writes a fixed hex frame, sleeps so the module can answer,
 * reads a fixed-length reply, clears the port and checks the reply's leading bytes. Readings are
 * little-endian 16-bit values in hundredths of a degree. Negative returns flag errors: -1 for an
 * out-of-range argument or zero fields, -2 for a wrong acknowledgement, -3 for a wrong reply
 * header.
 */
package com.alrilor.custom;

import android.os.SystemClock;
import android.util.Log;

import com.alrilor.NDKMethod.ComAdapter;
import com.alrilor.driver.utils.HexDump;

/**
 * 功能：温度控制
 */
public class TemperatureManager {
    private static String TAG = TemperatureManager.class.getName();
    private static String comPath = "/dev/ttyS1";
    private static int baudRate = 115200;
    /**
     * Stays -1 until open() creates a native handle; close() destroys that handle but leaves the
     * value unchanged.
     */
    private static long comPtr = -1;

    /**
     * 说明:
     *  打开串口
     *
     * @return : 返回打开串口的结果
     */
    public static int open() {
        comPtr = ComAdapter.nativeCreate();
        Log.d("TAG", "comPtr: " + comPtr);
        return ComAdapter.Open(comPtr, comPath, baudRate);
    }

    /**
     * 说明:
     *      关闭串口
     */
    public static void close() {
        // The order is to drop pending data, close the port and only then free the native object.
        ComAdapter.Clear(comPtr);
        ComAdapter.Close(comPtr);
        ComAdapter.nativeDestroy(comPtr);
    }

    /**
     * 说明:
     *      获取人体温度
     */
    public static double getBodyTemperature() {
        double temperature;
        // The 4-byte frame matches the length 4 passed to Write; the trailing 7 is passed
        // unchanged to every Write and Read in this class.
        byte[] command = HexDump.hexStringToByteArray("A55501FB");
        ComAdapter.Write(comPtr, command, 4, 7);
        SystemClock.sleep(100);

        byte[] szBuf = new byte[8];

        ComAdapter.Read(comPtr, szBuf, 8, 7);
        ComAdapter.Clear(comPtr);
        Log.d(TAG, "ComAdapter.Read: " + HexDump.toHexString(szBuf));
        String content = HexDump.toHexString(szBuf);
        if(content.startsWith("A555")){
            String environmentL = HexDump.toHexString(szBuf[2]);
            String environmentH = HexDump.toHexString(szBuf[3]);
            String objectL = HexDump.toHexString(szBuf[4]);
            String objectH = HexDump.toHexString(szBuf[5]);

            // A zero ambient word or a zero object word counts as no valid reading, and the method
            // returns -1.
            if((environmentL.equals("00") && environmentH.equals("00")) || (objectL.equals("00") && objectH.equals("00"))){
                return -1;
            }
            Log.d(TAG, "ComAdapter.Read environment: " + environmentL+"     "+environmentH);
            Log.d(TAG, "ComAdapter.Read environment: " + objectL+"     "+objectH);
            // Only bytes 2-3 are returned. The object bytes are just checked for zero. For
            // example, bytes 0x10, 0x0E give (14*256+16)/100 = 36.00.
            temperature = (double) (Integer.parseInt(environmentH,16)*256 + Integer.parseInt(environmentL,16))/100;
            Log.d(TAG, "ComAdapter.Read environment: " + temperature);
            return temperature;
        }else {
            return -3;
        }
    }
    /**
     * 说明:
     *  获取环境温度,目标温度，距离温度
     *
     * @return : temperature 存放三个温度的数组
     */
    public static double[] getTemperature() {
        double[] temperature = new double[3];
        byte[] command = HexDump.hexStringToByteArray("A55801FB");
        ComAdapter.Write(comPtr, command, 4, 7);
        SystemClock.sleep(100);

        byte[] szBuf = new byte[12];
        // 读取返回数据
        ComAdapter.Read(comPtr, szBuf, 12, 7);
        ComAdapter.Clear(comPtr);
        Log.d("TAG", "ComAdapter.Read: " + HexDump.toHexString(szBuf));
        String content = HexDump.toHexString(szBuf);
        // The query frame is A5 58, but the accepted reply must start with A5 56; any other start
        // fills all three slots with -3.
        if(content.startsWith("A556")){
            //环境温度
            //环境温度低位
            String environmentL = HexDump.toHexString(szBuf[2]);
            //环境温度高位
            String environmentH = HexDump.toHexString(szBuf[3]);
            Log.d("TAG", "ComAdapter.Read environment: " + environmentL+"     "+environmentH);

            //目标温度
            String objectL = HexDump.toHexString(szBuf[4]);
            String objectH = HexDump.toHexString(szBuf[5]);
            Log.d("TAG", "ComAdapter.Read object: " + objectL+"     "+objectH);

            //距离温度
            String distanceL = HexDump.toHexString(szBuf[6]);
            String distanceH = HexDump.toHexString(szBuf[7]);
            //固件版本
            String versionL = HexDump.toHexString(szBuf[8]);
            String versionH = HexDump.toHexString(szBuf[9]);

            // The object pair fails if either byte is zero, while the other pairs fail only when
            // both bytes are zero. The version bytes are checked but never returned.
            if((environmentL.equals("00") && environmentH.equals("00")) || objectL.equals("00")  || objectH.equals("00") ||
                    (distanceL.equals("00") && distanceH.equals("00")) || (versionL.equals("00") && versionH.equals("00"))){
                temperature[0] = -1;
                temperature[1] = -1;
                temperature[2] = -1;
                return temperature;
            }
            Log.d(TAG, "ComAdapter.Read environment: " + distanceL+"     "+distanceH);


            //小端序
            temperature[0] = (double) (Integer.parseInt(environmentH,16)*256 + Integer.parseInt(environmentL,16))/100;
            Log.d(TAG, "ComAdapter.Read environment: " + temperature[0]);
            temperature[1] = (double) (Integer.parseInt(objectH,16)*256 + Integer.parseInt(objectL,16))/100;
            Log.d(TAG, "ComAdapter.Read object: " + temperature[1]);
            temperature[2] = (double) (Integer.parseInt(distanceH,16)*256 + Integer.parseInt(distanceL,16))/100;
            Log.d("TAG", "ComAdapter.Read environment: " + temperature[2]);

        }else {
            temperature[0] = -3;
            temperature[1] = -3;
            temperature[2] = -3;
        }

        return temperature;
    }

    /**
     * 说明:
     *      设置环境温度补偿
     *
     * @param parm : 需要补偿的数据
     * @return :设置成功0，超出范围-1，否则-2
     */
    public static int bPComp(float parm) {
        String cmd = "";
        String temObject = "";
        String currTem = "";
        int temp = 0;
        int temp2 = 0;
        boolean isPositive = false;//判断温度的正负 ---值为true为正， ---值为false为负
        // Accepts -5.0 to 5.0 inclusive. For 0 neither branch sets isPositive, so zero is sent
        // with the minus sign.
        if(parm > 5.0F || parm < -5.0F){
            return -1;
        }else if(parm > 0){
            isPositive = true;
        }else if(parm <0){
            isPositive = false;
        }

        // The cast truncates toward zero, so 1.234 becomes 123 hundredths.
        temp = (int)Math.abs(parm*100);
        Log.d(TAG, "bPComp temp = " + temp);

        // The magnitude goes out as a high byte then a low byte: 300 gives 300-256 = 44, so
        // "012C". 250 gives "00FA", and 10 gives "000A".
        if(temp >= 256){
            // The magnitude is at most 500, below 512, so the high byte is only ever 01 here; 500
            // gives 244, so "01F4".
            temp2 = temp - 256;
            String hex =String.format("%02x", temp2);
            Log.d(TAG, "bPComp hex: " +hex);
            currTem ="01" + hex ;
            currTem = currTem.toUpperCase();
            Log.d(TAG, "bPComp currTem: " +currTem);
        }else {
            String hex =String.format("%02x", temp);
            Log.d(TAG, "bPComp hex: " +hex);
            currTem = "00" + hex;
            currTem = currTem.toUpperCase();
            Log.d(TAG, "bPComp currTem: " +currTem);
        }
        // 2B and 2D are ASCII '+' and '-'.
        if(isPositive){//正值
            temObject = "2B" + currTem;
        }else {
            temObject = "2D" + currTem;
        }

        // 4 header bytes + sign + 2 magnitude bytes = 7 bytes, which matches the Write length. For
        // example, -1.5 gives "A95601FB2D0096".
        cmd = "A95601FB" + temObject;
        Log.d(TAG, "bPComp cmd: " + cmd);
        ComAdapter.Write(comPtr, HexDump.hexStringToByteArray(cmd), 7, 7);
        SystemClock.sleep(100);

        byte[] szBuf = new byte[5];

        ComAdapter.Read(comPtr, szBuf, 5, 7);
        ComAdapter.Clear(comPtr);

        String resCmd = HexDump.toHexString(szBuf);
        Log.d(TAG, "bPComp resCmd: " +resCmd);
        // Only the first four bytes of the 5-byte reply are compared, whereas surfaceTemp and
        // resetTemp require all five.
        if(resCmd.startsWith("A9567975")){
            return 0 ;
        }else {
            return -2;
        }
    }

    /**
     * 说明:
     *      设置表面温度补偿
     *
     * @param parm : 需要补偿的数据
     * @return :设置成功0，超出范围-1，否则-2
     */
    public static int surfaceTemp(float parm) {
        String cmd = "";
        String currTem = "";
        int temp = 0;
        int temp2 = 0;
        boolean isPositive = false;//判断温度的正负 ---值为true为正， ---值为false为负
        if(parm > 5.0F || parm < -5.0F){
            return -1;
        }else if(parm > 0){
            isPositive = true;
        }else if(parm <0){
            isPositive = false;
        }

        temp = (int)Math.abs(parm*100);
        Log.d(TAG, "surfaceTemp temp = " + temp);

        // The encoding is the same as bPComp's, but the header is A9 57.
        if(temp >= 256){
            temp2 = temp - 256;
            String hex =String.format("%02x", temp2);
            Log.d(TAG, "surfaceTemp hex: " +hex);
            currTem ="01" + hex ;
            currTem = currTem.toUpperCase();
            Log.d(TAG, "surfaceTemp currTem: " +currTem);

            if(isPositive){//正值
                cmd = "A95701FB" + "2B" + currTem;
            }else {
                cmd = "A95701FB" + "2D" + currTem;
            }

        }else {
            String hex =String.format("%02x", temp);
            Log.d(TAG, "surfaceTemp hex: " +hex);
            currTem = "00" + hex;
            currTem = currTem.toUpperCase();
            Log.d(TAG, "surfaceTemp currTem: " +currTem);

            if(isPositive){//正值
                cmd = "A95701FB" + "2B" + currTem;
            }else {
                cmd = "A95701FB" + "2D" + currTem;
            }
        }

        Log.d(TAG, "surfaceTemp cmd: " + cmd);
        ComAdapter.Write(comPtr, HexDump.hexStringToByteArray(cmd), 7, 7);
        SystemClock.sleep(100);

        byte[] szBuf = new byte[5];

        ComAdapter.Read(comPtr, szBuf, 5, 7);
        ComAdapter.Clear(comPtr);

        String resCmd = HexDump.toHexString(szBuf);
        Log.d(TAG, "surfaceTemp resCmd: " +resCmd);
        // The acknowledgement must match all five bytes, including a trailing zero.
        if(resCmd.equals("A957797500")){
            return 0 ;
        }else {
            return -2;
        }
    }

    /**
     * 说明:
     *      设置环境温度
     *
     * @param parm : 需要设置的环境温度
     * @return :设置成功0，否则-2
     */
    public static int setAmbientTemp(float parm) {
        String cmd = "";
        String currTem = "";
        int temp = 0;

        // Unlike the other requests, this one clears stale input before sending.
        ComAdapter.Clear(comPtr);
        // There is no range check and the sign is dropped; the value is in tenths. For example,
        // 25.5 gives 255, so "00FF" and a frame "A95801FB00FF" of 6 bytes. Only values up to
        // 6553.5 fit in four hex digits.
        temp = (int)Math.abs(parm*10);
        Log.d(TAG, "setAmbientTemp temp = " + temp);

        String hex =String.format("%04x", temp);
        Log.d(TAG, "setAmbientTemp hex: " +hex);
        currTem = hex;
        currTem = currTem.toUpperCase();
        Log.d(TAG, "setAmbientTemp currTem: " +currTem);
        cmd = "A95801FB" + currTem;

        Log.d(TAG, "setAmbientTemp cmd: " + cmd);
        ComAdapter.Write(comPtr, HexDump.hexStringToByteArray(cmd), 6, 7);
        // The module gets 200 ms to answer here, against 100 ms elsewhere.
        SystemClock.sleep(200);

        byte[] szBuf = new byte[5];

        ComAdapter.Read(comPtr, szBuf, 5, 7);
        ComAdapter.Clear(comPtr);

        String resCmd = HexDump.toHexString(szBuf);
        Log.d(TAG, "setAmbientTemp resCmd: " +resCmd);
        if(resCmd.equals("A958797500")){
            return 0 ;
        }else {
            return -2;
        }
    }


    /**
     * Sends the same frame as bPComp(0): the ambient compensation header with a minus sign and
     * zero magnitude. It expects the exact 5-byte acknowledgement A9 56 79 75 00.
     */
    public static int resetTemp() {
        String cmd = "";

        cmd = "A95601FB" + "2D0000";
        Log.d(TAG, "resetTemp cmd: " + cmd);
        ComAdapter.Write(comPtr, HexDump.hexStringToByteArray(cmd), 7, 7);
        SystemClock.sleep(100);

        byte[] szBuf = new byte[5];

        ComAdapter.Read(comPtr, szBuf, 5, 7);
        ComAdapter.Clear(comPtr);

        String resCmd = HexDump.toHexString(szBuf);
        Log.d(TAG, "resetTemp resCmd: " +resCmd);
        if(resCmd.equals("A956797500")){
            return 0 ;
        }else {
            return -2;
        }
    }
}
