/*
 * Checks TemperatureManager against ShadowComAdapter, which supplies the sensor readings, records
 * each frame sent as hex and can garble or refuse its replies. Readings come back as numbers or as
 * the codes -3 (bad reply), -1 (zero reading) and -2 (no acknowledgement). A setting outside the
 * allowed range returns -1 without sending anything.
 */
package com.alrilor.custom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.reader.ShadowComAdapter;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TemperatureManagerTest {

    @Before
    public void setUp() {
        ShadowComAdapter.reset();
        // 0x0B2C is 2860, which reads back as 28.6. The readings 2500, 3650 and 3000 come back as
        // 25.0, 36.5 and 30.0.
        ShadowComAdapter.body = 0x0B2C;
        ShadowComAdapter.ambient = 2500;
        ShadowComAdapter.object = 3650;
        ShadowComAdapter.distance = 3000;
        TemperatureManager.open();
    }

    private static String lastFrame() {
        return ShadowComAdapter.frames.get(ShadowComAdapter.frames.size() - 1);
    }

    @Test
    public void sensorIsReadAndSet() {
        assertTrue(ShadowComAdapter.open);
        assertEquals(28.6, TemperatureManager.getBodyTemperature(), 1e-9);
        assertEquals("A55501FB", lastFrame());
        assertArrayEquals(new double[]{25.0, 36.5, 30.0}, TemperatureManager.getTemperature(), 1e-9);

        assertEquals(0, TemperatureManager.bPComp(3.0f));
        // The compensation is sent in hundredths: 3.0 becomes 012C (300) and 0.1 becomes 000A
        // (10).
        assertEquals("A95601FB2B012C", lastFrame());
        assertEquals(0, TemperatureManager.bPComp(0.1f));
        assertEquals("A95601FB2B000A", lastFrame());
        assertEquals(0, TemperatureManager.surfaceTemp(-2.5f));
        // -2.5 is sent as 00FA (250), the same as +2.5 would be.
        assertEquals("A95701FB2D00FA", lastFrame());
        assertEquals(0, TemperatureManager.setAmbientTemp(25.0f));
        // The ambient setting is sent in tenths: 25.0 becomes 00FA and 30.0 becomes 012C.
        assertEquals("A95801FB00FA", lastFrame());
        assertEquals(0, TemperatureManager.setAmbientTemp(30.0f));
        assertEquals("A95801FB012C", lastFrame());
        assertEquals(0, TemperatureManager.resetTemp());
        // The reset sends the surface command with 0000.
        assertEquals("A95601FB2D0000", lastFrame());

        int sent = ShadowComAdapter.frames.size();
        assertEquals(-1, TemperatureManager.bPComp(5.5f));
        assertEquals(-1, TemperatureManager.surfaceTemp(-6.0f));
        // Both out-of-range values are refused before sending, so the frame count doesn't change.
        assertEquals(sent, ShadowComAdapter.frames.size());

        TemperatureManager.close();
        assertFalse(ShadowComAdapter.open);
    }

    @Test
    public void wrongHeaderZeroReadingOrRefusalGiveTheirCodes() {
        ShadowComAdapter.garbled = true;
        assertEquals(-3, TemperatureManager.getBodyTemperature(), 0);
        assertArrayEquals(new double[]{-3, -3, -3}, TemperatureManager.getTemperature(), 0);

        ShadowComAdapter.garbled = false;
        ShadowComAdapter.body = 0;
        ShadowComAdapter.ambient = 0;
        assertEquals(-1, TemperatureManager.getBodyTemperature(), 0);
        assertArrayEquals(new double[]{-1, -1, -1}, TemperatureManager.getTemperature(), 0);

        ShadowComAdapter.acknowledge = false;
        assertEquals(-2, TemperatureManager.bPComp(1.0f));
        assertEquals(-2, TemperatureManager.surfaceTemp(1.0f));
        assertEquals(-2, TemperatureManager.setAmbientTemp(20.0f));
        assertEquals(-2, TemperatureManager.resetTemp());
    }
}
