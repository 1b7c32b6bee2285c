package stubs.reader;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.os.Parcelable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * Stand-in for the reader as a USB HID device (VID 0x257B, PID 0x3011: one class-3 interface with
 * an interrupt IN and an interrupt OUT endpoint of 64 bytes). As the shadow of the connection that
 * UsbManager.openDevice returns, it keeps every report it is sent in {@link #sent} and answers each
 * one with the same report on its next IN transfer or GET_REPORT (a loopback); with nothing to
 * answer, a read times out (-1). Like the device, it lets one connection at a time claim the
 * interface, until that connection releases it or closes.
 */
@Implements(UsbDeviceConnection.class)
public class SimulatedUsbReader {
    public static final List<byte[]> sent = new ArrayList<>();
    private static final Deque<byte[]> answers = new ArrayDeque<>();
    private static UsbDeviceConnection holder;
    @RealObject
    private UsbDeviceConnection self;

    public static UsbDevice device(int vendorId, int productId) {
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_INT, 64, 1);
        UsbEndpoint out = new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_INT, 64, 1);
        UsbInterface hid = new UsbInterface(0, 0, "HID", 3, 0, 0);
        hid.setEndpoints(new Parcelable[]{in, out});
        UsbConfiguration configuration = new UsbConfiguration(1, "reader", 0x80, 50);
        configuration.setInterfaces(new Parcelable[]{hid});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, productId, 0, 0, 0, "sim", "reader", "1.0",
                new UsbConfiguration[]{configuration}, null, false, false, false, false, false).build(new IUsbSerialReader.Default());
    }

    public static void reset() {
        sent.clear();
        answers.clear();
        holder = null;
    }

    @Implementation
    protected boolean claimInterface(UsbInterface intf, boolean force) {
        if (holder != null && holder != self) return false;
        holder = self;
        return true;
    }

    @Implementation
    protected boolean releaseInterface(UsbInterface intf) {
        if (holder == self) holder = null;
        return true;
    }

    @Implementation
    protected void close() {
        if (holder == self) holder = null;
    }

    @Implementation
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
        return (requestType & UsbConstants.USB_DIR_IN) != 0 ? answer(buffer, length) : take(buffer, length);
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return endpoint.getDirection() == UsbConstants.USB_DIR_IN ? answer(buffer, length) : take(buffer, length);
    }

    private static int take(byte[] buffer, int length) {
        byte[] report = Arrays.copyOf(buffer, length);
        sent.add(report);
        answers.add(report);
        return length;
    }

    private static int answer(byte[] buffer, int length) {
        byte[] report = answers.poll();
        if (report == null) return -1;
        int n = Math.min(length, report.length);
        System.arraycopy(report, 0, buffer, 0, n);
        return n;
    }
}
