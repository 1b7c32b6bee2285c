/*
 * Checks that UsbPortJManage opens the simulated HID reader from a table string. Writes go out in
 * fixed-size packets, and reads take bytes from a buffer of received packets. The port fails
 * without a device, without permission, with another product id, or with endpoint types of none.
 */
package com.alrilor.driver.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubs.reader.SimulatedUsbReader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UsbPortJManageTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    private final UsbDevice reader = SimulatedUsbReader.device(0x257B, 0x3011);

    @Before
    public void setUp() {
        SimulatedUsbReader.reset();
    }

    @Test
    public void hidPortWritesAndReadsInPackets() {
        byte[] data = new byte[100];
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i + 1);
        // The device starts without permission; it is granted after getUsbPermission.
        shadowOf(usbManager).addOrUpdateUsbDevice(reader, false);

        for (String type : new String[]{"interrupt", "control"}) {
            SimulatedUsbReader.reset();
            UsbPortJManage port = new UsbPortJManage();
            port.getUsbPermission(context);
            usbManager.grantPermission(reader);
            assertEquals(0, port.init(context, "257B:3011:" + type + ":" + type + ":64:64"));

            assertEquals(0, port.write(data, 1000));
            // 100 bytes go out as two 64-byte packets. copyOfRange beyond 100 shows that the
            // second packet is padded with zeros.
            assertEquals(2, SimulatedUsbReader.sent.size());
            assertArrayEquals(Arrays.copyOfRange(data, 0, 64), SimulatedUsbReader.sent.get(0));
            assertArrayEquals(Arrays.copyOfRange(data, 64, 128), SimulatedUsbReader.sent.get(1));

            assertArrayEquals(Arrays.copyOfRange(data, 0, 10), port.read(10, 1000));
            // Reading 10 bytes from the first 64-byte packet leaves 54 in the buffer.
            assertEquals(54, port.available());
            assertArrayEquals(Arrays.copyOfRange(data, 10, 70), port.read(60, 1000));
            // 60 bytes take the 54 left plus 6 from the next packet, which leaves 58.
            assertEquals(58, port.available());
            port.clear();
            assertEquals(0, port.available());
            assertEquals(0, port.release());
            assertEquals(0, port.close());
            // After close, read returns null.
            assertNull(port.read(1, 1000));
        }
    }

    @Test
    public void thePortOpensAgainWithOrWithoutClose() {
        shadowOf(usbManager).addOrUpdateUsbDevice(reader, true);
        UsbPortJManage port = new UsbPortJManage();
        String table = "257B:3011:interrupt:interrupt:64:64";
        assertEquals(0, port.init(context, table));
        // A second init without close still succeeds.
        assertEquals(0, port.init(context, table));
        assertEquals(0, port.close());
        // Writing after close fails until init is called again.
        assertEquals(-1, port.write(new byte[]{1}, 1000));
        assertEquals(0, port.init(context, table));
        assertEquals(0, port.write(new byte[]{1}, 1000));
    }

    @Test
    public void withoutDeviceOrPermissionOrWithAnotherTableThePortFails() {
        assertEquals(-1, new UsbPortJManage().init(context, "257B:3011:interrupt:interrupt:64:64"));

        shadowOf(usbManager).addOrUpdateUsbDevice(reader, false);
        assertEquals(-1, new UsbPortJManage().init(context, "257B:3011:interrupt:interrupt:64:64"));

        usbManager.grantPermission(reader);
        UsbPortJManage other = new UsbPortJManage();
        // A table naming another product id fails init, and write then fails too.
        assertEquals(-1, other.init(context, "257B:3012:interrupt:interrupt:64:64"));
        assertEquals(-1, other.write(new byte[]{1, 2, 3}, 1000));

        UsbPortJManage none = new UsbPortJManage();
        assertEquals(0, none.init(context, "257B:3011:none:none:64:64"));
        // Endpoint types of none let init succeed, but write fails and read returns null.
        assertEquals(-1, none.write(new byte[]{1, 2, 3}, 1000));
        assertNull(none.read(3, 1000));
    }
}
