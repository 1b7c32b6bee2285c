package com.alrilor.NDKMethod;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.reader.SimulatedUsbReader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BasicOperTest {

    @Test
    public void usbPermissionIsAskedForAnAttachedReader() {
        Context context = RuntimeEnvironment.getApplication();
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        assertEquals(-2, BasicOper.dc_AUSB_ReqPermission(context));

        UsbDevice reader = SimulatedUsbReader.device(0x257B, 0x3011);
        shadowOf(usbManager).addOrUpdateUsbDevice(reader, false);
        assertEquals(0, BasicOper.dc_AUSB_ReqPermission(context));
        assertFalse(usbManager.hasPermission(reader));
    }

    @Test
    public void serialPortsAreTheDevNodesOfTheSerialDrivers() throws Exception {
        File dir = Files.createTempDirectory("dev").toFile();
        for (String name : new String[]{"ttyS0", "ttyS1", "ttyUSB0", "console"}) {
            assertTrue(new File(dir, name).createNewFile());
        }
        File drivers = new File(dir, "drivers");
        Files.write(drivers.toPath(), ("/dev/tty             /dev/tty        5       0 system:/dev/tty\n"
                + "serial               " + dir + "/ttyS       4      64 serial\n"
                + "usbserial            " + dir + "/ttyUSB   188 0-511 serial\n"
                + "unknown              " + dir + "/console    4 1-63 console\n").getBytes());
        ReflectionHelpers.setStaticField(com.alrilor.driver.utils.SerialPortFinder.class, "driversPath", drivers.getPath());

        String[] paths = BasicOper.dc_getSerialPortPaths();

        Arrays.sort(paths);
        assertArrayEquals(new String[]{dir + "/ttyS0", dir + "/ttyS1", dir + "/ttyUSB0"}, paths);
    }
}
