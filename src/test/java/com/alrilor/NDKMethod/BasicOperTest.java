/*
 * Drives BasicOper and ApduOper against SimulatedReader and the Robolectric USB shadow. The tests
 * cover handing on the SN after an open, APDU exchange, ID card reads in each mode, null results
 * on failure, barcode callbacks, the USB permission request, and finding serial ports from a
 * drivers file. Each test starts from SimulatedReader.reset() with fixed card data.
 */
package com.alrilor.NDKMethod;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.alrilor.entitys.IDCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.reader.SimulatedReader;
import stubs.reader.SimulatedUsbReader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BasicOperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> received = new ArrayList<>();

    @Before
    public void setUp() {
        SimulatedReader.reset();
        // The nine text fields, in the order in which IDCard's getters are checked below.
        SimulatedReader.idCard = new String[]{"张三", "男", "汉", "19900101", "北京市东城区东华门街道1号",
                "110101199001011234", "北京市公安局东城分局", "20200101", "20400101"};
        SimulatedReader.photoHex = "424D3A01";
        SimulatedReader.fingerprintHex = "4301A0";
        SimulatedReader.extraData = "FF00";
        // The same list also collects barcodes in the scan test, which asserts its size.
        BasicOper.setDevicesUidListener(received::add);
    }

    @Test
    public void openHandsTheSnOnAndApdusReachTheCard() {
        SimulatedReader.sn = "DC2024000888";
        // An APDU listed here gets its reply, and the reply includes the 9000 status; any other
        // APDU gets 6D00, as the second exchange shows.
        SimulatedReader.apduReplies.put("0084000008", "1122334455667788" + "9000");
        ApduOper apdu = new ApduOper();

        assertEquals(0, apdu.dc_open("/dev/ttyS1", context, "T10", 0));
        assertEquals(Collections.singletonList("DC2024000888"), received);
        // Answers start with "0000|" and are followed by the reply hex.
        assertEquals("0000|11223344556677889000", apdu.dc_io_control(0, "0084000008"));
        assertEquals("0000|6D00", apdu.dc_io_control(0, "80CA9F7F00"));
        assertEquals(0, apdu.dc_exit());
        assertFalse(SimulatedReader.open);
    }

    @Test
    public void aFailedOpenHandsNothingOn() {
        // With a fault set, the open returns -1 and the SN listener is never called.
        SimulatedReader.fault = "port busy";

        assertEquals(-1, BasicOper.DcOpen("/dev/ttyS1", context, "T10", 0));
        assertTrue(received.isEmpty());
    }

    @Test
    public void idCardIsReadInEachMode() {
        IDCard text = BasicOper.dc_SamAReadCardInfo(0);
        assertEquals("张三", text.getName());
        assertEquals("北京市东城区东华门街道1号", text.getAddress());
        assertEquals("110101199001011234", text.getId());
        assertEquals("20400101", text.getEndTime());
        // Mode 0 reads the text only; the photo is an empty array, not null.
        assertEquals(0, text.getPhotoData().length);

        IDCard photo = BasicOper.dc_SamAReadCardInfo(1);
        assertEquals("424D3A01", photo.getPhotoDataHexStr());
        assertArrayEquals(new byte[]{0x42, 0x4D, 0x3A, 0x01}, photo.getPhotoData());
        assertEquals(0, photo.getFingerprintData().length);

        IDCard finger = BasicOper.dc_SamAReadCardInfo(2);
        // In mode 2 extraData holds the fingerprint hex and the text fields stay null.
        assertEquals("4301A0", finger.getExtraData());
        assertNull(finger.getName());

        IDCard all = BasicOper.dc_SamAReadCardInfo(3);
        // Mode 3 decodes the fingerprint into bytes and keeps the reader's own extra data, FF00.
        assertArrayEquals(new byte[]{0x43, 0x01, (byte) 0xA0}, all.getFingerprintData());
        assertEquals("FF00", all.getExtraData());
        assertEquals("男", all.getSex());

        IDCard raw = BasicOper.dc_get_i_d_raw_info();
        assertEquals("北京市公安局东城分局", raw.getOffice());
        assertArrayEquals(new byte[]{0x42, 0x4D, 0x3A, 0x01}, raw.getPhotoData());
    }

    @Test
    public void withoutACardOrWithAFailingReaderTheCardIsNull() {
        // Without a card, both read methods return null rather than an empty IDCard.
        SimulatedReader.idCard = null;
        assertNull(BasicOper.dc_SamAReadCardInfo(3));
        assertNull(BasicOper.dc_get_i_d_raw_info());

        SimulatedReader.reset();
        SimulatedReader.fault = "timeout";
        assertNull(BasicOper.dc_SamAReadCardInfo(0));
    }

    @Test
    public void aScannedCodeReachesTheCallbackAndIsDroppedWithoutOne() {
        SimulatedReader.barcode = "https://example.org/q?id=42&t=扫码";
        BasicOper.dc_SetBarcodeCallback(received::add);

        BasicOper.dc_Scan2DBarcode(0x02);
        assertEquals(Collections.singletonList("https://example.org/q?id=42&t=扫码"), received);

        // With the callback cleared, a scanned code is dropped, so the count stays at 1.
        BasicOper.dc_SetBarcodeCallback(null);
        BasicOper.dc_Scan2DBarcode(0x02);
        assertEquals(1, received.size());
    }

    @Test
    public void usbPermissionIsAskedForAnAttachedReader() {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // With no USB device attached, the answer is -2.
        assertEquals(-2, BasicOper.dc_AUSB_ReqPermission(context));

        UsbDevice reader = SimulatedUsbReader.device(0x257B, 0x3011);
        shadowOf(usbManager).addOrUpdateUsbDevice(reader, false);
        assertEquals(0, BasicOper.dc_AUSB_ReqPermission(context));
        // A matching device gives 0, but it still has no permission: the call only asks for it.
        assertFalse(usbManager.hasPermission(reader));
    }

    @Test
    public void serialPortsAreTheDevNodesOfTheSerialDrivers() throws Exception {
        File dir = Files.createTempDirectory("dev").toFile();
        for (String name : new String[]{"ttyS0", "ttyS1", "ttyUSB0", "console"}) {
            assertTrue(new File(dir, name).createNewFile());
        }
        File drivers = new File(dir, "drivers");
        // Only the lines whose last column is "serial" count. The fourth column from the end is
        // the node prefix, so ttyS matches ttyS0 and ttyS1 and ttyUSB matches ttyUSB0, while
        // console and the system line are left out.
        Files.write(drivers.toPath(), ("/dev/tty             /dev/tty        5       0 system:/dev/tty\n"
                + "serial               " + dir + "/ttyS       4      64 serial\n"
                + "usbserial            " + dir + "/ttyUSB   188 0-511 serial\n"
                + "unknown              " + dir + "/console    4 1-63 console\n").getBytes());
        // Points the finder at this file in place of /proc/tty/drivers.
        ReflectionHelpers.setStaticField(com.alrilor.driver.utils.SerialPortFinder.class, "driversPath", drivers.getPath());

        String[] paths = BasicOper.dc_getSerialPortPaths();

        // Sorted because listFiles gives no fixed order.
        Arrays.sort(paths);
        assertArrayEquals(new String[]{dir + "/ttyS0", dir + "/ttyS1", dir + "/ttyUSB0"}, paths);
    }
}
