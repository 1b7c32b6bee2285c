/*
 * Connects JavaScript running in a WebView to the device calls in BasicOper, SSCardDriver and
 * EGovernment, and hands every result back to the page as a JSON string. Calls that answer with a
 * "code|text" string are split on the bar into a result code and a data text. Card reads that
 * answer with an object are wrapped in a bean instead. All responses go through the three private
 * serializers, which reuse one bean for each response shape.
 */
package com.alrilor.NDKMethod;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alrilor.driver.utils.HexDump;
import com.alrilor.entitys.IDCard;
import com.alrilor.entitys.IdCardBean;
import com.alrilor.entitys.JsonBean;
import com.alrilor.entitys.SSCard;
import com.alrilor.entitys.SSCardBean;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

public class WebViewOpera {
    private Context context;
    /**
     * Each bean is created once and reused. Every serializer call overwrites its fields before
     * calling Gson, so the returned JSON holds only the latest call's values.
     */
    private JsonBean jsonBean = new JsonBean();
    private IdCardBean idCardBean = new IdCardBean();
    private SSCardBean ssCardBean = new SSCardBean();
    private String TAG = "WebViewOperaLog";

    public WebViewOpera(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void dc_init(String serial_num) {
        BasicOper.dc_init(context, serial_num);
    }

    @JavascriptInterface
    public String dc_AUSB_ReqPermission() {

        int result = BasicOper.dc_AUSB_ReqPermission(context);
        // The int code becomes its decimal text (0 becomes "0") and the data is left empty;
        // DcOpen, dc_exit and setInitParameter do the same.
        return strToJson(result+"","");
    }

    @JavascriptInterface
    public String DcOpen(String serial_num, String share_tag, int open_mode) {
        int result = BasicOper.dc_open(serial_num, context, share_tag, open_mode);
        return strToJson(result+"","");
    }

    @JavascriptInterface
    public String dc_getver() {
        String version = BasicOper.dc_getver();
       // A limit of -1 keeps trailing empty fields, so "0000|" still gives two elements and res[1]
       // is the empty string.
       String [] res = version.split("\\|",-1);
       // Only "0000" counts as success, and then the code and the text after the bar go out as
       // result and data. For any other code, the text after the bar fills both fields, so the
       // page sees the reason text rather than the code as its result.
       if(res[0].equals("0000")){
          return strToJson(res[0], res[1]);
       }else {
           //失败则是返回失败原因
           return strToJson(res[1], res[1]);
       }

    }

    @JavascriptInterface
    public String dc_exit() {

        int result = BasicOper.dc_exit();
        return strToJson(result+"","");
    }

    @JavascriptInterface
    public String dc_SamAReadCardInfo(int icdev) {
        IDCard idCard = BasicOper.dc_SamAReadCardInfo(icdev);
        // A null IDCard is the only failure signal here. It is reported with the fixed code
        // "0001", while success always uses "0000".
        if (idCard != null) {
            Log.e(TAG, "dc_SamAReadCardInfo: " + idCard.toString());
            return idCardToJson("0000", idCard);
        } else {
            return strToJson("0001", "读取失败！");
        }

    }

    @JavascriptInterface
    public String setInitParameter(int opentype, String comorusb, int baud_int) {
        int result = BasicOper.setInitParameter(opentype, comorusb, baud_int);
        return strToJson(result+"","");
    }

    @JavascriptInterface
    public String CreateAndroidContext() {
        BasicOper.CreateAndroidContext(context);
        return strToJson("0000", "CreateAndroidContext success.");
    }

    @JavascriptInterface
    public String iReadCardBas(int mode) throws UnsupportedEncodingException {
        // The driver fills this 1024-byte buffer. trim() then strips the zero bytes left after the
        // text, because '\0' is below the space character, which trim removes.
        byte[] cardBasInfo = new byte[1024];
        long ssResult = SSCardDriver.iReadCardBas_KS(mode, cardBasInfo);
        return strToJson(ssResult+"", new String(cardBasInfo, "GBK").trim());
    }

    @JavascriptInterface
    public String dc_Scan2DBarcodeStart(int  timeout_ms) {
        String res = BasicOper.dc_Scan2DBarcodeStart(timeout_ms);
        String [] result = res.split("\\|",-1);
        if(result[0].equals("0000")){
            return strToJson(result[0], result[1]);
        }else {
            //失败则是返回失败原因
            return strToJson(result[1], result[1]);
        }

    }

    @JavascriptInterface
    public String dc_Scan2DBarcodeGetData() {
        String res = BasicOper.dc_Scan2DBarcodeGetData();
        String [] result = res.split("\\|",-1);
        if(result[0].equals("0000")){
            // 扫码数据以十六进制字符串返回
            byte[] data  = HexDump.hexStringToByteArray(result[1]);
            String dataString = new String(data);
            return strToJson(result[0], dataString);
        }else {
            //失败则是返回失败原因
            return strToJson(result[1], result[1]);
        }
    }

    @JavascriptInterface
    public String dc_Scan2DBarcodeExit() {
        String res = BasicOper.dc_Scan2DBarcodeExit();
        String [] result = res.split("\\|",-1);
        if(result[0].equals("0000")){
            return strToJson(result[0], result[1]);
        }else {
            //失败则是返回失败原因
            return strToJson(result[1], result[1]);
        }
    }

    @JavascriptInterface
    public String EgAPP_SI_CardPowerOn(int cardSlot) {
        String res = EGovernment.egAPP_SI_CardPowerOn( cardSlot);
        String [] result = res.split("\\|",-1);
        if(result[0].equals("0000")){
            return strToJson(result[0], result[1]);
        }else {
            //失败则是返回失败原因
            return strToJson(result[1], result[1]);
        }
    }
    @JavascriptInterface
    public String EgAPP_SI_ReadSSCard() {
        SSCard ssCard = EGovernment.EgAPP_SI_ReadSSCardInfo();
        if (ssCard != null) {
            Log.e(TAG, "EgAPP_SI_ReadSSCard: " + ssCard.toString());
            return ssCardToJson("0000", ssCard);
        } else {
            return strToJson("0001", "读取失败！");
        }
    }

    /**
     * Fills the shared JsonBean and serializes it with a new Gson instance. Callers here pass
     * literals or number text, so the code is never null and the message is always copied.
     */
    private String strToJson(String resultCode, String resultMsg) {
        jsonBean.setResult(resultCode);
        if (resultCode == null) {
            jsonBean.setData("");
        } else {
            jsonBean.setData(resultMsg);
        }
        Gson gson = new Gson();
        String json = gson.toJson(jsonBean);
        Log.d(TAG, "strToJson: " + json);
        return json;
    }

    private String idCardToJson(String resultCode, IDCard idCard) {
        idCardBean.setResult(resultCode);
        // Gson names JSON members after IdCardBean's private fields, so the card appears under
        // "result_idCard", not "idCard".
        if (resultCode == null) {
            idCardBean.setIdCard(null);
        } else {
            idCardBean.setIdCard(idCard);
        }
        Gson gson = new Gson();
        String json = gson.toJson(idCardBean);
        Log.d(TAG, "strToJson: " + json);
        return json;
    }

    private String ssCardToJson(String resultCode, SSCard ssCard) {
        ssCardBean.setResult(resultCode);
        if (resultCode == null) {
            ssCardBean.setResult_ssCard(null);
        } else {
            ssCardBean.setResult_ssCard(ssCard);
        }
        // Serialized with the members "result" and "result_ssCard", taken from SSCardBean's field
        // names.
        Gson gson = new Gson();
        String json = gson.toJson(ssCardBean);
        Log.d(TAG, "strToJson: " + json);
        return json;
    }
}
