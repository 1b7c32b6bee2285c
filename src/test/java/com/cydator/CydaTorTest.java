/*
 * Drives CydaTor against a DecardManager stub that it gets through getSystemService("alrilor").
 * The test sets values through each group of CydaTor methods and reads them back. The three states
 * are read through CydaTor's getters, setters without getters through the stub's getState, and
 * time and package calls through their boolean results. It then checks the counters and the device
 * uid.
 */
package com.cydator;

import android.content.Context;
import android.content.ContextWrapper;
import android.decard.DecardManager;

import com.alrilor.NDKMethod.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CydaTorTest {

    @Test
    public void everyCallReachesTheSystemService() throws Exception {
        // The uid passed here is the value expected from getAlrilorDeviceUid at the end.
        DecardManager service = new DecardManager("DC2024000999");
        CydaTor cydaTor = new CydaTor(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                // Only the service name "alrilor" is redirected to the stub; every other name
                // still goes to the Robolectric application.
                return "alrilor".equals(name) ? service : super.getSystemService(name);
            }
        });

        // Distinct values 1, 2 and 3 make any swap between the three state setters or getters fail
        // the checks below.
        cydaTor.setCardReaderState(1);
        cydaTor.setUsbCameraState(2);
        cydaTor.setUsbPowerState(3);
        assertEquals(1, cydaTor.getCardReaderState());
        assertEquals(2, cydaTor.getUsbCameraState());
        assertEquals(3, cydaTor.getUsbPowerState());

        cydaTor.setStatusBarDisabled(true);
        cydaTor.setLauncherWhiteList(Arrays.asList("com.example.kiosk"));
        cydaTor.setBootStartApp("com.example.kiosk");
        cydaTor.setTimerSwitchBoot(7, 30, 0x1F, 1);
        cydaTor.setLockPassword("2468");
        // getState is keyed by the setter's name and returns the last value that setter stored.
        assertEquals(true, service.getState("setStatusBarDisabled"));
        assertEquals(Arrays.asList("com.example.kiosk"), service.getState("setLauncherWhiteList"));
        assertEquals("com.example.kiosk", service.getState("setBootStartApp"));
        // The cast is needed because the stub stores the four arguments as one int[], which
        // assertArrayEquals compares element by element.
        assertArrayEquals(new int[]{7, 30, 0x1F, 1}, (int[]) service.getState("setTimerSwitchBoot"));
        assertEquals("2468", service.getState("setLockPassword"));

        // The stub counts months from 1 and uses a non-lenient Calendar, so only an existing date
        // and time gives true.
        assertTrue(cydaTor.setTime(2026, 12, 17, 9, 30, 0));
        // A real temporary file is needed because the stub's silentInstall checks isFile before it
        // records anything.
        File apk = File.createTempFile("kiosk", ".apk");
        // The stub takes the file name without ".apk" as the package name, so removing it here
        // gives the name that silentUninstall must find.
        String packageName = apk.getName().replace(".apk", "");
        assertTrue(cydaTor.silentInstall(apk.getPath()));
        assertTrue(cydaTor.silentUninstall(packageName));

        cydaTor.putLongData(Constants.BEEPTIME, 1500L);
        assertEquals(1500L, cydaTor.getDataMonitorLong(Constants.BEEPTIME));
        // A missing key counts as 0 in the stub, so two increments give 2, and the string getter
        // gives "2".
        cydaTor.calculationCounts(Constants.SCANCOUNT);
        cydaTor.calculationCounts(Constants.SCANCOUNT);
        assertEquals(2L, cydaTor.getDataMonitorLong(Constants.SCANCOUNT));
        assertEquals("2", cydaTor.getDataMonitorString(Constants.SCANCOUNT));
        assertEquals("DC2024000999", cydaTor.getAlrilorDeviceUid());
    }
}
