/*
 * Runs FirmwareUpgrade against SimulatedReader and records each callback as a string event: the
 * state code, the file size, the packet number with its requested size, or the failing packet. The
 * main looper is pumped until a final event arrives, so the order and the codes can be compared as
 * one list. Type 1 (program) reports 2, 0, 13, 2 before the size; type 2 (font library) reports
 * only 2.
 */
package com.alrilor.NDKMethod;

import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import stubs.reader.SimulatedReader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeTest {
    /**
     * Heads of the events that end an upgrade: the final state codes and a packet error.
     */
    private static final List<String> LAST = Arrays.asList("3", "4", "9", "10", "11", "12", "error");
    private final List<String> events = new ArrayList<>();
    /**
     * 300 bytes give three packets of 128, 128 and 44 bytes.
     */
    private final byte[] file = new byte[300];
    private String path;

    @Before
    public void setUp() throws Exception {
        SimulatedReader.reset();
        // External storage must be mounted so that the upgrade file can be written and read there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new Random(7).nextBytes(file);
        File upgradeFile = new File(Environment.getExternalStorageDirectory(), "upgrade.bin");
        upgradeFile.getParentFile().mkdirs();
        Files.write(upgradeFile.toPath(), file);
        path = upgradeFile.getPath();
    }

    /** Starts the upgrade and runs the main looper until its last callback, and a little after it. */
    private List<String> upgrade(int type, String updataPath) throws InterruptedException {
        FirmwareUpgrade upgrade = new FirmwareUpgrade(new FirmwareUpgradeResultInterface() {
            public void updataResult(int state) {
                events.add("" + state);
            }

            public void fileSize(long fileSize) {
                events.add("size " + fileSize);
            }

            public void updataProcess(int countPackageNum, int requestPackageSize) {
                events.add("packet " + countPackageNum + " " + requestPackageSize);
            }

            public void errorPackageNum(int countPackageNum) {
                events.add("error " + countPackageNum);
            }
        });
        upgrade.StartUpgrade(type, updataPath);
        // Runs at most 500 times 20 ms, about 10 s. split(" ")[0] reduces "error 2" to "error",
        // while the heads "size" and "packet" never end the loop.
        for (int i = 0; i < 500 && (events.isEmpty() || !LAST.contains(events.get(events.size() - 1).split(" ")[0])); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100); // a code sent after the last one expected is caught too
        shadowOf(Looper.getMainLooper()).idle();
        return events;
    }

    @Test
    public void programUpgradeSendsTheFileInThePacketsTheReaderAsksFor() throws Exception {
        // The third packet is still reported with a requested size of 128, although only 44 bytes
        // remain.
        assertEquals(Arrays.asList("2", "0", "13", "2", "size 300", "packet 1 128", "packet 2 128", "packet 3 128", "11"),
                upgrade(1, path));
        // The bytes the reader received must equal the file exactly, which checks the 44-byte tail
        // too.
        assertArrayEquals(file, SimulatedReader.received.toByteArray());
    }

    @Test
    public void fontLibraryUpgradeNumbersTheLastPacketMinusOne() throws Exception {
        assertEquals(Arrays.asList("2", "size 300", "packet 1 128", "packet 2 128", "packet 3 128", "11"),
                upgrade(2, path));
        // The font library upgrade numbers its last packet -1 instead of 3.
        assertEquals(Arrays.asList(1, 2, -1), SimulatedReader.packetNumbers);
        assertArrayEquals(file, SimulatedReader.received.toByteArray());
    }

    @Test
    public void failuresAreReportedByTheirCodes() throws Exception {
        SimulatedReader.fault = "port busy";
        // A reader that won't open gives only code 10.
        assertEquals(Arrays.asList("10"), upgrade(1, path));

        SimulatedReader.reset();
        events.clear();
        // A missing file and a directory both give 2 and then 4, without a size.
        assertEquals(Arrays.asList("2", "4"), upgrade(2, path + ".missing"));

        events.clear();
        assertEquals(Arrays.asList("2", "4"), upgrade(2, new File(path).getParent()));

        events.clear();
        SimulatedReader.refuseBegin = 3;
        // A refused start gives 12 after the size is reported.
        assertEquals(Arrays.asList("2", "size 300", "12"), upgrade(2, path));

        events.clear();
        SimulatedReader.refusePacket = 2;
        // A refused second packet reports "error 2" as the final event.
        assertEquals(Arrays.asList("2", "size 300", "packet 1 128", "packet 2 128", "error 2"), upgrade(2, path));

        SimulatedReader.reset();
        events.clear();
        SimulatedReader.refusePacket = 2;
        assertEquals(Arrays.asList("2", "0", "13", "2", "size 300", "packet 1 128", "packet 2 128", "error 2"), upgrade(1, path));

        events.clear();
        SimulatedReader.refuseAccess = 3;
        // A refused access step in a program upgrade stops after 2 and 0 with code 9.
        assertEquals(Arrays.asList("2", "0", "9"), upgrade(1, path));
    }
}
