/*
 * Owns one USB HID connection and moves data over it in fixed-size packets, either as HID class
 * control requests or as transfers on the interface's interrupt endpoints. isReady runs the setup
 * chain: it checks permission, picks a HID interface, opens and force-claims it, then records the
 * interrupt endpoints. The transfer types and packet sizes must be set through the setters before
 * send or receive, which divide by the sizes and choose their path from the types. Received
 * packets pass through a growing Netty buffer, so bytes beyond what one receive asked for stay
 * queued for the next receive.
 */
package com.alrilor.driver.usb.device;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.alrilor.driver.utils.HexDump;
import com.alrilor.driver.utils.Log;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Arrays;

/**
 * usb 连接枚举/控制 、读、写
 * 包含 usb 底层实现(连接/关闭/接收/发送)
 */

public class UsbTransport {
    private UsbManager usbManager;               //Usb管理者
    private UsbDevice usbDevice;                //Device
    /**
     * Null until openConnection succeeds; every transfer goes through it.
     */
    private UsbDeviceConnection usbConnection;
    private UsbInterface usbInterface;
    private TransferType readType = TransferType.none;
    private TransferType writeType = TransferType.none;
    /**
     * Set by findEndpoints from interrupt endpoints only, and null if the interface has none of a
     * direction.
     */
    private UsbEndpoint outEndpoint;
    private UsbEndpoint inEndpoint;

    private int readPacketSize;
    private int writePacketSize;

    private ByteBuf readBuffer;//缓存区

    public void setReadPacketSize(int readPacketSize) {
        this.readPacketSize = readPacketSize;
    }

    public void setWritePacketSize(int writePacketSize) {
        this.writePacketSize = writePacketSize;
    }

    public void setReadType(TransferType usbInEndPointType) {
        this.readType = usbInEndPointType;
    }

    public void setWriteType(TransferType usbOutEndPointType) {
        this.writeType = usbOutEndPointType;
    }

    public UsbTransport(UsbManager usbManager, UsbDevice usbdevice) {
        this.usbManager = usbManager;
        this.usbDevice = usbdevice;
        // Starts at 4096 bytes and can grow as packets are appended.
        readBuffer = Unpooled.buffer(1024 * 4, Integer.MAX_VALUE);
    }

    /**
     * 获取缓存区的可用字节长度
     */
    public int available() {
        return readBuffer.readableBytes();
    }

    /**
     * 清空缓存区
     */
    public void clear() {
        // Netty's clear resets the reader and writer indexes, dropping buffered bytes without
        // freeing memory.
        readBuffer.clear();
    }

    /**
     * 释放缓存区
     */
    public void release() {
        // The buffer starts with one reference, so this frees it, and later buffer calls on this
        // transport throw Netty's IllegalReferenceCountException.
        readBuffer.release();
    }

    /** 发送
     * @param bytes   发送的数据
     * @param timeout 超时 ms
     * @return 发送的字节数, 失败为-1
     */
    public int send(byte[] bytes, int timeout) {
        int totalLen = bytes.length;
        // Example: 100 bytes with writePacketSize 64 give 100 / 64 = 1, plus 1 for the remainder,
        // so 2 packets; a zero size throws ArithmeticException here.
        int packageNum = totalLen / writePacketSize;
        if (totalLen % writePacketSize != 0) {
            packageNum = packageNum + 1;
        }

        byte[] sendArray;
        int sendRet = 0;
        if (writeType == TransferType.control) {
            for (int i = 0; i < packageNum; i++) {
                // For 100 bytes at 64, packet 0 copies 64 bytes and packet 1 copies 100 % 64 = 36,
                // because 2 * 64 > 100.
                sendArray = new byte[writePacketSize];
                //最后一包不足包大小时只拷贝剩余字节,其余补0
                System.arraycopy(bytes,
                        i * writePacketSize,
                        sendArray,
                        0,
                        (i + 1) * writePacketSize > totalLen ? totalLen % writePacketSize : writePacketSize);
                Log.d("usbSend control : len = " + writePacketSize + " -> " + HexDump.toHexString(sendArray));
                // HID SET_REPORT (输出报告)
                int ret = usbConnection.controlTransfer(0x21, 0x09, 0x0300, 0, sendArray, sendArray.length, timeout);
                // The first failing packet ends the send with -1, although earlier packets may
                // already have gone out.
                if (ret < 0) {
                    return -1;
                } else {
                    // The sum counts the padded bytes the device accepted, so it can exceed
                    // bytes.length.
                    sendRet += ret;
                }
            }
        } else if (writeType == TransferType.interrupt) {
            for (int i = 0; i < packageNum; i++) {
                sendArray = new byte[writePacketSize];
                System.arraycopy(bytes,
                        i * writePacketSize,
                        sendArray,
                        0,
                        (i + 1) * writePacketSize > totalLen ? totalLen % writePacketSize : writePacketSize);
                Log.d("usbSend interrupt : len = " + writePacketSize + " -> " + HexDump.toHexString(sendArray));
                // Interrupt writes use bulkTransfer on the OUT endpoint that findEndpoints
                // recorded.
                int ret = usbConnection.bulkTransfer(outEndpoint, sendArray, sendArray.length, timeout);
                if (ret < 0) {
                    return -1;
                } else {
                    sendRet += ret;
                }
            }
        } else {
            Log.d("usbSend : usbOutEndPointType error");
            return -1;
        }
        return sendRet;
    }

    /**
     * 接收数据
     *
     * @param readLen 希望接收多少字节
     * @param bytes   返回接收的结果
     * @param timeout 超时 ms
     * @return 成功为 readLen, 传输出错为负值
     */
    public int receive(int readLen, byte[] bytes, int timeout) {
        int readRet = 0;
        int receiveTotal = 0;

        // Buffered bytes are used first; transfers run only when fewer than readLen bytes are
        // buffered.
        if (readLen > available()) {
            receiveTotal = 0;
            int remainingLen = readLen - available();
            // Example: readLen 10, 4 buffered, readPacketSize 64: 6 remain, 6 / 64 = 0 plus 1, so
            // one packet is read.
            int packageNum = remainingLen / readPacketSize;
            if (remainingLen % readPacketSize != 0) {
                packageNum = packageNum + 1;
            }
            // One array is reused and zeroed before each packet, so a short transfer leaves zeros
            // after the received bytes.
            byte[] receiveArray = new byte[readPacketSize];
            for (int i = 0; i < packageNum; i++) {
                Arrays.fill(receiveArray, (byte) 0x00);
                if (readType == TransferType.control) {
                    // HID GET_REPORT (输入报告)
                    readRet = usbConnection.controlTransfer(0xA1, 0x01, 0x0300, 0, receiveArray, readPacketSize, timeout);
                    Log.d("usbReceive control : len = " + readRet + " -> " + HexDump.toHexString(receiveArray));
                } else if (readType == TransferType.interrupt) {
                    readRet = usbConnection.bulkTransfer(inEndpoint, receiveArray, readPacketSize, timeout);
                    Log.d("usbReceive interrupt : len =  " + readRet + " -> " + HexDump.toHexString(receiveArray));
                } else {
                    Log.d("usbReceive : usbOutEndPointType error ");
                    return -1;
                }

                // A negative result is returned as is; packets appended earlier stay buffered.
                if (readRet < 0) {
                    return readRet;
                } else {
                    receiveTotal += readPacketSize;
                }
                // The whole array is appended whatever count the transfer reported, so each packet
                // adds exactly readPacketSize bytes, and packageNum packets cover at least
                // remainingLen.
                readBuffer.writeBytes(receiveArray);
            }
        }
        readRet = readLen;
        // readBytes takes bytes.length bytes, so the array must be readLen long; in the example, 4
        // + 64 - 10 = 58 bytes remain for the next call.
        readBuffer.readBytes(bytes);
        return readRet;
    }

    /**
     * 是否准备好接收/发送数据
     *
     * @return true 准备好了, false 没准备好, 数据不能发和收
     */
    public boolean isReady() {

        if (usbManager == null) {
            return false;
        }

        if (usbDevice == null) {
            return false;
        }

        if (!usbManager.hasPermission(usbDevice)) {
            return false;
        }

        // Only this step touches the device: it opens the connection and records the endpoints.
        if (!claimInterface()) {
            return false;
        }
        return true;
    }

    /**
     * 断开连接
     */
    public boolean disconnect() {
        // Because the device and interface are cleared first, openConnection closes any open
        // connection and then stops at its null check, so disconnect returns false in every case.
        outEndpoint = null;
        inEndpoint = null;
        usbDevice = null;
        usbInterface = null;

        return openConnection();
    }

    /**
     * 选择接口
     */
    private boolean claimInterface() {
        usbInterface = findInterface();

        //打开设备并占用接口,成功后查找端点
        if (usbInterface != null) {
            if (!openConnection()) {
                return false;
            } else {
                // Endpoints are looked up only after a successful claim; missing interrupt
                // endpoints still count as success.
                findEndpoints();
                return true;
            }
        }
        return false;
    }

    /**
     * 打开接口
     *
     * @return true 打开成功
     */
    private boolean openConnection() {
        // An existing connection is closed and the device cleared, so the check below then fails;
        // a new connection opens only when none was open.
        if (usbConnection != null) {
            if (usbInterface != null) {
                usbConnection.releaseInterface(
                        usbInterface);//释放对接口的占用
                usbInterface = null;
            }
            usbConnection.close();
            usbConnection = null;
            usbDevice = null;
            outEndpoint = null;
            inEndpoint = null;
        }
        if (usbDevice == null || usbInterface == null) {
            usbInterface = null;
            usbDevice = null;
            outEndpoint = null;
            inEndpoint = null;
            return false;
        }
        usbConnection = usbManager.openDevice(usbDevice);
        if (usbConnection == null) {
            return false;
        }
        // With force set to true, Android detaches a kernel driver from the interface before
        // claiming it.
        if (usbConnection.claimInterface(usbInterface,
                true)) {//forceClaim: 强制占用接口
            return true;
        }
        // A failed claim closes the connection and clears the device, so this transport cannot be
        // reopened.
        usbInterface = null;
        usbConnection.close();
        usbConnection = null;
        usbDevice = null;
        outEndpoint = null;
        inEndpoint = null;
        return false;

    }

    /**
     * 选择接口
     *
     * @return 接口
     */
    private UsbInterface findInterface() {
        UsbInterface retUsbInterface = null;
        // The scan never stops early, so when several interfaces match, the last one wins.
        int len = usbDevice.getInterfaceCount();
        for (int index = 0; index < len; index++) {
            UsbInterface usbInterface = usbDevice.getInterface(index);
            if ((usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_HID &&
                    usbInterface.getInterfaceSubclass() == 0 &&
                    usbInterface.getInterfaceProtocol() == 0)
                    ||
                    (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_HID &&
                            usbInterface.getInterfaceSubclass() == 1 &&
                            usbInterface.getInterfaceProtocol() == 1)
                    ||
                    (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_HID &&
                            usbInterface.getInterfaceSubclass() == 0 &&
                            usbInterface.getInterfaceProtocol() == 1)) {
                retUsbInterface = usbInterface;
            }
        }
        return retUsbInterface;
    }


    /**
     * 选择端点
     */
    private void findEndpoints() {
        if (usbConnection == null) {
            return;
        }
        if (usbInterface == null) {
            return;
        }
        // Only interrupt endpoints are recorded, and a later endpoint of the same direction
        // replaces an earlier one.
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_INT) {
                if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    outEndpoint = endpoint;
                }
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    inEndpoint = endpoint;
                }
            }
        }
    }

}
