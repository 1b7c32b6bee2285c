/*
 * Checks that opening the simulated reader with BasicOper.DcOpen hands the reader's SN to
 * AlriLorApp. AlriLorApp then sets up LoganUtils with a project number and that SN, writes a log
 * file and binds IOTManager. A repeated SN or an empty SN sets nothing up again.
 */
package com.alrilor.DcLogAnUtil;

import android.content.res.AssetManager;

import org.robolectric.RuntimeEnvironment;

import com.alrilor.NDKMethod.BasicOper;
import com.alrilor.cup.admin.IOTManager;
import com.alrilor.dc_logansdk_android.LoganUtils;
import com.alrilor.dc_logansdk_android.LoganUtilsConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;

import stubs.reader.SimulatedReader;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AlriLorAppTest {

    @Before
    public void setUp() {
        SimulatedReader.reset();
        // Clears the SN the app remembers from an earlier test, so that the first open in each
        // test counts as a new SN.
        AlriLorApp.currDeviceUid = "";
    }

    private static int open() {
        return BasicOper.DcOpen("/dev/ttyS1", RuntimeEnvironment.getApplication(), "T10", 0);
    }

    @Test
    public void readerSnSetsUpLoggingWithTheProjectNumberFromAssets() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AlriLorApp);
        SimulatedReader.sn = "DC2024000777";

        assertEquals(0, open());

        LoganUtilsConfig config = LoganUtils.getInstance().getConfig();
        // This project number is the one taken from the app's assets; the last test shows the
        // built-in one.
        assertEquals("R&D-XA01-XA01-20210301", config.getProjectNum());
        assertEquals("DC2024000777", config.getDeviceSn());
        assertNotNull(config.getXCrashParams());
        String log = new String(Files.readAllBytes(LoganUtils.getInstance().getLogFile().toPath()), "UTF-8");
        assertTrue(log, log.contains("DC2024000777"));
        // The log file is named after the project number and the SN joined by an underscore.
        assertTrue(LoganUtils.getInstance().getLogFile().getName().startsWith("R&D-XA01-XA01-20210301_DC2024000777"));
        assertTrue(IOTManager.getInstance().getBinding().contains("url=logserver.example"));
    }

    @Test
    public void sameSnOrEmptySnSetsNothingUp() {
        SimulatedReader.sn = "DC2024000778";
        open();
        LoganUtilsConfig first = LoganUtils.getInstance().getConfig();

        open();
        // assertSame proves that a second open with the same SN leaves the existing config object
        // in place instead of building a new one.
        assertSame(first, LoganUtils.getInstance().getConfig());

        SimulatedReader.sn = "";
        // A different remembered SN checks that an empty SN sets nothing up even when the SN has
        // changed; the app also resets its remembered SN to "".
        AlriLorApp.currDeviceUid = "DC-OTHER";
        open();
        assertSame(first, LoganUtils.getInstance().getConfig());
        assertEquals("", AlriLorApp.currDeviceUid);
    }

    @Test
    public void withoutLogAnIniTheBuiltInProjectNumberIsUsed() throws Exception {
        // Builds AlriLorApp by hand on a base context whose assets are an empty AssetManager, so
        // no ini file can be found. getApplicationContext returns the wrapper itself, so the app
        // keeps using these empty assets.
        AlriLorApp app = new AlriLorApp();
        AssetManager noAssets = AssetManager.class.newInstance();
        ReflectionHelpers.callInstanceMethod(android.content.ContextWrapper.class, app, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(android.content.Context.class, new android.content.ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return noAssets;
            }

            @Override
            public android.content.Context getApplicationContext() {
                return this;
            }
        }));
        app.onCreate();
        SimulatedReader.sn = "DC2024000779";

        open();

        assertEquals("R&D-XA00-XA00-20200121", LoganUtils.getInstance().getConfig().getProjectNum());
    }
}
