package com.alrilor.driver.usb;

import android.content.Context;

import com.alrilor.driver.usb.device.UsbDrive;
import com.alrilor.driver.utils.Log;

public class UsbPortJManage {
    private UsbDrive drive;

    /**
     * close() sets drive to null. After that, write, read, release, available and clear return
     * their empty results instead of reaching UsbDrive, and getUsbPermission or init makes a new one.
     */
    public UsbPortJManage() {
        if (drive == null) {
            drive = new UsbDrive();
        }
    }

    /**
     * 调用系统提供的弹窗口,申请USB设备的权限
     */
    public void getUsbPermission(Object context) {
        if (context == null) return;
        if (drive == null) drive = new UsbDrive();
        drive.requestPermission((Context) context);
    }

    /**
     * 打开设备,返回值类型int ,0为成功,-1为失败
     */
    public int init(Object context, String table) {
        Log.d("context : " + context.toString());
        if (drive == null) drive = new UsbDrive();
        int i = drive.open((Context) context, table);
        Log.d("init : " + i);
        // All UsbDrive.open failure codes collapse into -1 here: -2 for no match or a connect
        // error, -3 for no permission, -4 for no device.
        return i == 0 ? 0 : -1;
    }

    /**
     * 写
     */
    public int write(byte[] data, int timeout) {
        if (drive == null) return -1;
        int send = drive.write(data, timeout);
        return send < 0 ? -1 : 0;
    }

    /**
     * 读
     */
    public byte[] read(int len, int timeout) {
        if (drive == null) return null;
        return drive.read(len, timeout);
    }

    /**
     * 关闭
     *
     * @return 底层关闭返回true时为-1,否则为0
     */
    public int close() {
        if (drive == null) return 0;
        boolean close = drive.close();
        drive = null;
        return close ? -1 : 0;
    }

    /**
     * 释放缓存区
     */
    public int release() {
        if (drive == null) return 0;
        return drive.release();
    }

    /**
     * 查询缓存区有多少字节
     */
    public int available() {
        if (drive == null) return 0;
        return drive.available();
    }

    /**
     * 清空缓存区缓存数据
     */
    public void clear() {
        if (drive == null) return;
        drive.clear();
    }

}
