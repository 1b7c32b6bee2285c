/*
 * Finds an attached reader by a fixed vendor/product id table and asks for USB permission through
 * a broadcast PendingIntent. When a grant arrives, the receiver calls the native permission
 * confirmation. open wraps the device in a UsbEndpointPort whose transfer types and endpoints come
 * from a colon-separated format string; read, write, available, clear and release forward to that
 * port. The receiver is registered once and shared by all instances through static fields, and
 * close tears down the port and the receiver so the next init or open starts fresh.
 */
package com.alrilor.driver.usb.sub;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import com.alrilor.driver.PortOper;

public class Drive {

    private final String TAG = "UsbDrive";
    private Context context;
    private UsbManager usbManager;
    private UsbDevice usbDevice;
    private UsbEndpointPort usbPort;
    /**
     * Static so the receiver is registered once per process however many instances call init;
     * close resets both fields.
     */
    private static boolean receiverRegistered = false;
    private static BroadcastReceiver usbReceiver = null;

    private class UsbBroadcastReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the permission result is acted on. Detach broadcasts also match the filter but
            // fall through here.
            if ("com.alrilor.usb".equals(action)) {  //收到USB授权结果
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                boolean granted = intent.getBooleanExtra(
                        UsbManager.EXTRA_PERMISSION_GRANTED, false);
                if (granted && device != null) {
                    // Fires only when access was granted and the device extra is present.
                    PortOper.dc_permissions_confirm();
                }
            }
        }
    }

    /**
     * Returns 1 when permission was just requested and the answer will arrive as a broadcast, 0
     * when it is already granted, and -1 when no supported device is attached.
     */
    public int init(Context context) {
        this.context = context;
        if (usbManager != null) {
            usbManager = null;
        }
        if (usbDevice != null) {
            usbDevice = null;
        }

        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // The intent targets this package only. From Android 12 it must be mutable so the system
        // can add the device and grant extras to it.
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("com.alrilor.usb").setPackage(context.getPackageName()),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);

        IntentFilter filter = new IntentFilter("com.alrilor.usb");
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Skipped if any instance already registered, so a second init adds no duplicate receiver.
        if (!receiverRegistered) {
            usbReceiver = new UsbBroadcastReceiver();
            Log.d("", "--------------------->this.context.registerReceiver");
            // From Android 13 the receiver is registered as not exported, so broadcasts from other
            // apps do not reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(usbReceiver, filter);
            }
            receiverRegistered = true;
        }

        usbDevice = findUsbDevice();
        if (usbManager != null && usbDevice != null && mPermissionIntent != null) {
            if (!usbManager.hasPermission(usbDevice)) {
                usbManager.requestPermission(usbDevice, mPermissionIntent);
                return 1;
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }

    /**
     * Expects vid:pid:inType:outType:inEndpoint:outEndpoint, with the ids in hex and the endpoints
     * in decimal. Example: "1A2B:3C4D:bulk:interrupt:1:2" matches only vendor 0x1A2B with product
     * 0x3C4D, then sets bulk in, interrupt out, in endpoint 1 and out endpoint 2. usbDevice must
     * already be set.
     */
    private boolean matchVidPid(String strFormat) {
        if (strFormat == null || strFormat.length() == 0) {
            return false;
        }
        //compare
        //"36:56:transfertype:transfertype:epid:epod";
        Log.d(TAG, "compareVidPid :  strFormat = " + strFormat);
        String[] strSplit = strFormat.split(":");
        int vid = Integer.parseInt(strSplit[0], 16);
        int pid = Integer.parseInt(strSplit[1], 16);
        Log.d(TAG, "compareVidPid :  table vid =" + Integer.toHexString(vid) + " pid= " + Integer.toHexString(pid));
        Log.d(TAG, "compareVidPid :  device vid =" + Integer.toHexString(usbDevice.getVendorId()) + " pid= " + Integer.toHexString(usbDevice.getProductId()));
        if (vid != usbDevice.getVendorId() || pid != usbDevice.getProductId()) {
            Log.d(TAG, "compareVidPid : failed  vid =" + Integer.toHexString(usbDevice.getVendorId()) + " pid= " + Integer.toHexString(usbDevice.getProductId()));
            return false;
        }
        Log.d(TAG, "compareVidPid : OK  vid =" + Integer.toHexString(vid) + " pid= " + Integer.toHexString(pid));
        //set transfertype
        if (usbPort != null) {
            String inType = strSplit[2];
            String outType = strSplit[3];
            // Type names match the enum names case-insensitively; any other name maps to none.
            if (inType.equalsIgnoreCase(UsbEndpointPort.TransferType.control.name())) {
                usbPort.setInTransferType(UsbEndpointPort.TransferType.control);
            } else if (inType.equalsIgnoreCase(UsbEndpointPort.TransferType.interrupt.name())) {
                usbPort.setInTransferType(UsbEndpointPort.TransferType.interrupt);
            } else if (inType.equalsIgnoreCase(UsbEndpointPort.TransferType.bulk.name())) {
                usbPort.setInTransferType(UsbEndpointPort.TransferType.bulk);
            } else {
                usbPort.setInTransferType(UsbEndpointPort.TransferType.none);
            }

            if (outType.equalsIgnoreCase(UsbEndpointPort.TransferType.control.name())) {
                usbPort.setOutTransferType(UsbEndpointPort.TransferType.control);
            } else if (outType.equalsIgnoreCase(UsbEndpointPort.TransferType.interrupt.name())) {
                usbPort.setOutTransferType(UsbEndpointPort.TransferType.interrupt);
            } else if (outType.equalsIgnoreCase(UsbEndpointPort.TransferType.bulk.name())) {
                usbPort.setOutTransferType(UsbEndpointPort.TransferType.bulk);
            } else {
                usbPort.setOutTransferType(UsbEndpointPort.TransferType.none);
            }

            int inEndpoint = Integer.parseInt(strSplit[4]);
            int outEndpoint = Integer.parseInt(strSplit[5]);
            usbPort.setInEndpoint(inEndpoint);
            usbPort.setOutEndpoint(outEndpoint);
        }
        return true;
    }

    /**
     * Returns 0 on success, -2 if the format does not match or the port fails to open, -3 without
     * permission, and -4 with no supported device. Any previous port is closed first.
     */
    public int open(Context context, String strFormat) {
        Log.e(TAG, "vidPidStr: " + strFormat);
        if (usbPort != null) {
            usbPort.close();
            usbPort = null;
        }
        // When init was not called or close has cleared state, the device is looked up again here.
        if (usbManager == null || usbDevice == null) {
            usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            usbDevice = findUsbDevice();
            if (usbDevice != null) {
                if (usbManager.hasPermission(usbDevice)) {
                    usbPort = new UsbEndpointPort(usbManager, usbDevice);
                    // matchVidPid runs first, so transfer types and endpoints are set before the
                    // port opens, and a mismatch skips opening entirely.
                    return matchVidPid(strFormat) && usbPort.open() ? 0 : -2;
                } else {
                    return -3;
                }
            }
            return -4;
        } else {
            usbPort = new UsbEndpointPort(usbManager, usbDevice);
            return matchVidPid(strFormat) && usbPort.open() ? 0 : -2;
        }
    }

    public int write(byte[] data, int nTimeOut) {
        // -70 signals that no port is open.
        return usbPort != null ? usbPort.write(data, nTimeOut) : -70;
    }

    /**
     * Only an instance that ran init holds the context needed to unregister the shared receiver.
     * Clearing the static fields lets the next init register again.
     */
    public boolean close() {
        boolean result = true;
        if (usbPort != null) {
            result = usbPort.close();
        }

        if (this.context != null && usbReceiver != null) {
            Log.d("", "--------------------->this.context.unregisterReceiver");
            Log.d("", "--------------------->this.context.unregisterReceiver   this.context = " + this.context + "   mUsbReceiver = " + usbReceiver);
            context.unregisterReceiver(usbReceiver);
            usbReceiver = null;
            receiverRegistered = false;
        }

        // Dropping the manager and device forces the next open to search for the device again.
        usbManager = null;
        usbDevice = null;
        usbPort = null;
        return result;
    }

    /**
     * Returns the first attached device whose vendor/product pair is in the table, or null.
     * usbManager must already be set.
     */
    private UsbDevice findUsbDevice() {
        Log.d("", "--------------------->usb count =" + usbManager.getDeviceList().size());
        for (final UsbDevice device : usbManager.getDeviceList().values()) {
            Log.d("", "--------------------->  vid:" + String.format("%04X", device.getVendorId()) + " Pid:" + String.format("%04X", device.getProductId()));
            //支持的读卡器vid/pid
            if (device.getVendorId() == 0x257B && device.getProductId() == 0x3011
                    || device.getVendorId() == 0x257B && device.getProductId() == 0x3010
                    || device.getVendorId() == 0x257B && device.getProductId() == 0x3012
                    || device.getVendorId() == 0x257B && device.getProductId() == 0xA001
                    || device.getVendorId() == 0x257B && device.getProductId() == 0xA003
                    || device.getVendorId() == 0x0471 && device.getProductId() == 0x7002
                    || device.getVendorId() == 0x0471 && device.getProductId() == 0x7003
                    || device.getVendorId() == 0x0471 && device.getProductId() == 0xA112
                    || device.getVendorId() == 0x0471 && device.getProductId() == 0xA153
                    || device.getVendorId() == 0x257B && device.getProductId() == 0x3031
            ) {
                return device;
            }
        }
        return null;
    }

    /**
     * Returns null on a short or failed read or with no port, so callers get exactly len bytes or
     * nothing.
     */
    public byte[] read(int len, int nTimeOut) {
        byte[] data = null;
        if (usbPort != null) {
            data = new byte[len];
            int res = usbPort.read(len, data, nTimeOut);
            if (res < 0 || res < len) {
                data = null;
            }
        }
        return data;
    }

    public int available() {
        // Reports 0 when no port is open.
        return usbPort == null ? 0 : usbPort.available();
    }

    public void clear() {
        if (usbPort == null)
            return;
        usbPort.clear();
    }

    /**
     * Returns 0 whether or not a port existed.
     */
    public int release() {
        if (usbPort != null)
            usbPort.release();
        return 0;
    }
}
