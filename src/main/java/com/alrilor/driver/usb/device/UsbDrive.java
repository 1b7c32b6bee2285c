/*
 * Finds one supported USB device, gets permission to use it, and turns a table string into a
 * configured UsbTransport that the data calls delegate to. requestPermission and open share the
 * kept manager and device, so a permission request made first lets open skip the lookup. close
 * clears all three fields, and the next open looks the device up again. open builds the transport
 * before matchDevice configures it, and only a matching, ready transport is kept, so write, read,
 * available, clear and release return fixed results until an open returns 0.
 */
package com.alrilor.driver.usb.device;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.alrilor.driver.utils.Log;

import java.util.HashMap;
import java.util.Iterator;

public class UsbDrive {
    private final String TAG = "UsbDrive";
    private UsbManager usbManager;
    private UsbDevice usbDevice;
    private UsbTransport transport;

    /*申请读写权限*/
    public void requestPermission(Context context) {
        if (usbManager != null) {
            usbManager = null;
        }
        if (usbDevice != null) {
            usbDevice = null;
        }
        // The manager must be set before findDevice, which enumerates through it.
        usbManager = (UsbManager) (context.getSystemService(Context.USB_SERVICE));
        // The user's answer arrives as a broadcast with action "com.alrilor.usb". It is seen only
        // if a receiver is registered for that action.
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.alrilor.usb").setPackage(context.getPackageName()),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        // The found device is kept for a later open; when it is null, no request is made.
        usbDevice = findDevice();
        if (usbManager != null && usbDevice != null && mPermissionIntent != null) {
            // The system dialog is requested only when permission is not yet held.
            if (!usbManager.hasPermission(usbDevice)) {
                usbManager.requestPermission(usbDevice, mPermissionIntent);
            }
        }
    }

    /** 打开
     * @param context 上下文 Activity、 Service
     */
    public int open(Context context, String table) {
        // This reuses the manager and device kept by requestPermission, or else looks them up
        // again. Either way every call disconnects the previous UsbTransport and builds a new one,
        // which is kept only when the device is ready.
        if (transport != null) {
            transport.disconnect();
            transport = null;
        }
        if (usbManager == null || usbDevice == null) {
            usbManager = (UsbManager) (context.getSystemService(Context.USB_SERVICE));
            usbDevice = findDevice();
            if (usbDevice == null) {
                return -4;
                // -4:未找到设备
            } else {
                // Without permission no transport is built; the caller gets -3 and can call
                // requestPermission.
                if (usbManager.hasPermission(usbDevice)) {
                    transport = new UsbTransport(usbManager, usbDevice);
                    boolean isMatch = matchDevice(table);
                    // isMatch is evaluated first, so a table that names another device skips
                    // claiming the interface in isReady.
                    boolean ready = isMatch && transport.isReady();
                    if (!ready) transport = null;
                    return ready ? 0 : -2;//-2:设备对应不上或连接出错
                } else {
                    //设备找到了,但是没有权限
                    return -3;//  -3:没有权限
                }
            }
        } else {
            // This branch has no direct permission check; isReady checks it, so missing permission
            // also yields -2 here.
            transport = new UsbTransport(usbManager, usbDevice);
            boolean isMatch = matchDevice(table);
            boolean ready = isMatch && transport.isReady();
            if (!ready) transport = null;
            return ready ? 0 : -2;
        }
    }

    /** 发送数据
     * 按包大小分包,区分 control /interrupt 发送
     *
     * @param msg 要发送的数据
     */
    public int write(byte[] msg, int timeout) {
        if (transport != null) {
            // The transport gives the byte count or -1; -70 means no successful open.
            return transport.send(msg, timeout);
        } else {
            return -70;
        }
    }

    /** 读
     * 接收应答数据,判断是否 control /interrupt 接收操作
     *
     * @param readlength 希望读到的最小字节长度
     * @param timeout    超时 ms
     * @return 读到的数据, 失败为null
     */
    public byte[] read(int readlength, int timeout) {
        if (transport == null) {
            return null;
        }

        // The array is readlength long because the transport fills all of it; receive returns
        // readlength on success and a negative value on failure, so any non-negative result passes
        // the check below.
        byte[] bytes = new byte[readlength];
        int receive = transport.receive(readlength, bytes, timeout);
        byte[] rMsg = null;
        if (receive >= 0) {
            if (receive >= readlength) {//能读到至少应得长度的就都返回
                rMsg = bytes;
            }
        }
        return rMsg;
    }

    /** 关闭
     * @return 断开连接的结果, 未连接时为true
     */
    public boolean close() {
        // With no transport there is nothing to disconnect, hence true.
        boolean rtn = transport != null ? transport.disconnect() : true;
        // Clearing the manager and device makes the next open enumerate and check permission
        // again.
        usbManager = null;
        usbDevice = null;
        transport = null;
        return rtn;
    }

    /** 查询缓存区可用字节
     * @return 可用字节
     */
    public int available() {
        return transport != null ? transport.available() : 0;
    }

    /**
     * 清空缓存区缓存数据
     */
    public void clear() {
        if (transport == null) {
            return;
        }
        transport.clear();
    }

    public int release() {
        if (transport != null) {
            // The transport stays set after its buffer is released, and the result is 0 in every
            // case.
            transport.release();
        }
        return 0;
    }

    /*枚举设备,返回设备 */
    private UsbDevice findDevice() {
        UsbDevice mUsbDevice = null;
        // getDeviceList is a HashMap, whose iteration order is not fixed, so with two supported
        // devices attached either may be returned.
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        UsbDevice device;
        while (deviceIterator.hasNext()) {
            device = deviceIterator.next();
            // Only these vendor/product pairs are accepted; the first match ends the search, and
            // no match gives null.
            if ((device.getVendorId() == 9595 && device.getProductId() == 12305)
                    || (device.getVendorId() == 9595 && device.getProductId() == 12304)
                    || (device.getVendorId() == 9595 && device.getProductId() == 12306)
                    || (device.getVendorId() == 1137 && device.getProductId() == 28674)
                    || (device.getVendorId() == 1137 && device.getProductId() == 28675)
                    || device.getVendorId() == 1137 && device.getProductId() == 41234) {
                mUsbDevice = device;
                break;
            }
        }
        return mUsbDevice;
    }


    //table 格式: VID:PID:读传输类型:写传输类型:读包大小:写包大小 (VID, PID 为十六进制)
    private boolean matchDevice(String table) {
        // A null or empty table fails the match, so open returns -2.
        if (table == null || table.length() == 0) {
            return false;
        }

        // Example: "1A2B:3C4D:interrupt:control:64:32" gives vid 0x1A2B, pid 0x3C4D, interrupt
        // reads, control writes, 64-byte read packets and 32-byte write packets. Fewer than two
        // fields or a malformed id throws here; the other four fields are read only when the ids
        // match.
        String[] split = table.split(":");

        int vid = Integer.parseInt(split[0], 16);
        int pid = Integer.parseInt(split[1], 16);
        Log.i(TAG, "compareVidPid :  table vid =" + Integer.toHexString(vid) + " pid= " + Integer.toHexString(pid));
        Log.i(TAG, "compareVidPid :  device vid =" + Integer.toHexString(usbDevice.getVendorId()) + " pid= " + Integer.toHexString(usbDevice.getProductId()));
        // Ids are compared as integers, so hex letter case and leading zeros in the table do not
        // matter.
        if (vid == usbDevice.getVendorId() && pid == usbDevice.getProductId()) {
            Log.i(TAG, "compareVidPid : OK  vid =" + Integer.toHexString(vid) + " pid= " + Integer.toHexString(pid));
            if (transport != null) {
                String readMethod = split[2];
                String writeMethod = split[3];
                // Names compare case-insensitively; anything other than control or interrupt
                // becomes none, which makes send and receive return -1.
                if (readMethod.equalsIgnoreCase(TransferType.control.name())) {
                    transport.setReadType(TransferType.control);
                } else if (readMethod.equalsIgnoreCase(TransferType.interrupt.name())) {
                    transport.setReadType(TransferType.interrupt);
                } else {
                    transport.setReadType(TransferType.none);
                }
                if (writeMethod.equalsIgnoreCase(TransferType.control.name())) {
                    transport.setWriteType(TransferType.control);
                } else if (writeMethod.equalsIgnoreCase(TransferType.interrupt.name())) {
                    transport.setWriteType(TransferType.interrupt);
                } else {
                    transport.setWriteType(TransferType.none);
                }

                // Packet sizes are decimal, unlike the ids, and the transport divides by them, so
                // they must not be zero.
                int readPacketSize = Integer.parseInt(split[4]);
                int writePacketSize = Integer.parseInt(split[5]);
                transport.setReadPacketSize(readPacketSize);
                transport.setWritePacketSize(writePacketSize);
            }
            return true;
        }
        Log.e(TAG, "compareVidPid : failed  vid =" + Integer.toHexString(usbDevice.getVendorId()) + " pid= " + Integer.toHexString(usbDevice.getProductId()));

        return false;
    }
}
