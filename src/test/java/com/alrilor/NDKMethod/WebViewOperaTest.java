/*
 * Checks that each WebViewOpera bridge method answers JSON with result and data keys; ID and
 * social security card reads put an object under result_idCard or result_ssCard instead. The open,
 * exit and init methods answer "0" or "-1", while reads answer "0000". On failure the reader's
 * reason is given as both result and data, and a read that finds no card answers 0001.
 */
package com.alrilor.NDKMethod;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.reader.SimulatedReader;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WebViewOperaTest {
    private final WebViewOpera bridge = new WebViewOpera(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        SimulatedReader.reset();
        // The same ID number is used on both cards, so either read can be matched against it.
        SimulatedReader.idCard = new String[]{"李四", "女", "汉", "19851231", "上海市黄浦区人民大道200号",
                "310101198512312345", "上海市公安局黄浦分局", "20150601", "20350601"};
        SimulatedReader.ssCard = new String[]{"310100", "310101198512312345", "A12345678", "310100D1560000050000A1B2C3D4E5F6",
                "李四", "0081E4", "3.00", "20190101", "20290101", "T0001", "D0001"};
        SimulatedReader.barcode = "PAY-20261217-0042";
    }

    private static JsonObject json(String answer) {
        return JsonParser.parseString(answer).getAsJsonObject();
    }

    private static void assertAnswer(String result, String data, String answer) {
        JsonObject object = json(answer);
        // The raw answer is the assertion message, so a failure shows the whole JSON.
        assertEquals(answer, result, object.get("result").getAsString());
        assertEquals(answer, data, object.get("data").getAsString());
    }

    @Test
    public void everyBridgeMethodAnswersJson() {
        bridge.dc_init("DC2024000001");
        assertAnswer("0", "", bridge.setInitParameter(1, "USB", 115200));
        assertAnswer("0000", "CreateAndroidContext success.", bridge.CreateAndroidContext());
        // No USB reader is attached, so the permission request answers -2.
        assertAnswer("-2", "", bridge.dc_AUSB_ReqPermission());
        assertAnswer("0", "", bridge.DcOpen("/dev/ttyS1", "T10", 0));
        assertAnswer("0000", "SIM-READER-1.0", bridge.dc_getver());

        JsonObject idCard = json(bridge.dc_SamAReadCardInfo(0));
        assertEquals("0000", idCard.get("result").getAsString());
        assertEquals("310101198512312345", idCard.getAsJsonObject("result_idCard").get("id").getAsString());
        assertEquals("李四", idCard.getAsJsonObject("result_idCard").get("name").getAsString());

        // A scan is started, its data fetched and then ended; only the fetch carries data.
        assertAnswer("0000", "", bridge.dc_Scan2DBarcodeStart(3000));
        assertAnswer("0000", "PAY-20261217-0042", bridge.dc_Scan2DBarcodeGetData());
        assertAnswer("0000", "", bridge.dc_Scan2DBarcodeExit());
        assertAnswer("0", "", bridge.dc_exit());
    }

    @Test
    public void socialSecurityCardIsPoweredOnAndRead() throws Exception {
        assertAnswer("0000", "3B6D000080", bridge.EgAPP_SI_CardPowerOn(1));

        JsonObject ssCard = json(bridge.EgAPP_SI_ReadSSCard());
        assertEquals("0000", ssCard.get("result").getAsString());
        JsonObject card = ssCard.getAsJsonObject("result_ssCard");
        assertEquals("310101198512312345", card.get("ssNum").getAsString());
        assertEquals("A12345678", card.get("cardNum").getAsString());
        assertEquals("李四", card.get("name").getAsString());
        assertEquals("D0001", card.get("terminalDeviceNum").getAsString());

        // iReadCardBas answers "0" and joins the eleven fields with "|", ending in a trailing "|".
        assertAnswer("0", "310100|310101198512312345|A12345678|310100D1560000050000A1B2C3D4E5F6|李四|0081E4|3.00|20190101|20290101|T0001|D0001|",
                bridge.iReadCardBas(1));
    }

    @Test
    public void aFailingReaderOrNoCardAnswersTheReasonOr0001() throws Exception {
        SimulatedReader.idCard = null;
        SimulatedReader.ssCard = null;
        assertAnswer("0001", "读取失败！", bridge.dc_SamAReadCardInfo(3));
        assertAnswer("0001", "读取失败！", bridge.EgAPP_SI_ReadSSCard());
        // Power-on without a card puts "no card" in both keys, while iReadCardBas answers -1 with
        // empty data.
        assertAnswer("no card", "no card", bridge.EgAPP_SI_CardPowerOn(1));
        assertAnswer("-1", "", bridge.iReadCardBas(1));

        SimulatedReader.fault = "reader not connected";
        // A reader fault puts the reason into both keys.
        assertAnswer("reader not connected", "reader not connected", bridge.dc_getver());
        assertAnswer("reader not connected", "reader not connected", bridge.dc_Scan2DBarcodeGetData());
        assertAnswer("-1", "", bridge.DcOpen("/dev/ttyS1", "T10", 0));
    }
}
