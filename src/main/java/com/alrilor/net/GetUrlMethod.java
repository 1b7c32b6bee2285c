/*
 * Sends one of six authentication requests to the terminal service, chosen by name, and returns
 * the reply as the bytes of a flat JSON object with code, data and msg. Each case gets a
 * TerminalApi from TerminalService, runs the call synchronously on the calling thread, and passes
 * the response body to stringToJson. An unknown name, a non-2xx status or an IOException all
 * return an empty array, so callers cannot tell these cases apart by the result.
 */
package com.alrilor.net;

import android.util.Log;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

import retrofit2.Response;

public class GetUrlMethod {
    private String TAG = "GetUrlMethodLog";
    /**
     * Read from NetConstants once per instance; no request below sends it.
     */
    private String account = NetConstants.ACCOUNT;

    public String getAccount() {
        return account;
    }

    public byte[] getUrlMethod(String methodName, String params) {
        // Stays empty when execute() throws, so an IOException also yields zero bytes.
        byte[] bytes = new byte[0];
        switch (methodName) {
            case "cardExternalAuth":
                try {
                    // execute() blocks until the reply arrives or the five-minute timeouts set in
                    // TerminalService run out.
                    Response response = TerminalService.createTerminalService().cardExternalAuth(params).execute();
                    // A non-2xx status returns before the body is read, since Retrofit's body() is
                    // null for unsuccessful responses.
                    if (!response.isSuccessful()){
                        Log.e(TAG, "getUrlMethod: cardExternalAuth response error:"+response.code());
                        return new byte[0];
                    }
                    bytes = stringToJson(response.body());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case "cardInnerAuth":
                try {
                    Response response = TerminalService.createTerminalService().cardInnerAuth(params).execute();
                    if (!response.isSuccessful()){
                        Log.e(TAG, "getUrlMethod: cardInnerAuth response error:"+response.code());
                        return new byte[0];
                    }
                    bytes = stringToJson(response.body());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case "safeMessageAuth":
                try {
                    Response response = TerminalService.createTerminalService().safeMessageAuth(params).execute();
                    if (!response.isSuccessful()){
                        Log.e(TAG, "getUrlMethod: safeMessageAuth response error:"+response.code());
                        return new byte[0];
                    }
                    bytes = stringToJson(response.body());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case "consumTransactionAuth":
                try {
                    Response response = TerminalService.createTerminalService().consumTransactionAuth(params).execute();
                    if (!response.isSuccessful()){
                        Log.e(TAG, "getUrlMethod: consumTransactionAuth response error:"+response.code());
                        return new byte[0];
                    }
                    bytes = stringToJson(response.body());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case "consumTransactionSettlementAuth":
                try {
                    Response response = TerminalService.createTerminalService().consumTransactionSettlementAuth(params).execute();
                    if (!response.isSuccessful()){
                        Log.e(TAG, "getUrlMethod: consumTransactionSettlementAuth response error:"+response.code());
                        return new byte[0];
                    }
                    bytes = stringToJson(response.body());

                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case "terminalQualifiedAuth":
                try {
                    Response response = TerminalService.createTerminalService().terminalQualifiedAuth(params).execute();
                    if (!response.isSuccessful()){
                        Log.e(TAG, "getUrlMethod: terminalQualifiedAuth response error:"+response.code());
                        return new byte[0];
                    }
                    bytes = stringToJson(response.body());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            // Names not listed here, including the other TerminalApi methods, return an empty
            // array without sending any request.
            default:
                return new byte[0];
        }


        return bytes;
    }

    /**
     * Gson reads a JSON object into a Map when the declared type is Object, so the cast holds for
     * object replies; each of the three keys becomes a string property.
     */
    private byte[] stringToJson(Object body) {
        Map<?, ?> map = (Map<?, ?>) body;
        JsonObject json = new JsonObject();
        for (String key : new String[]{"code", "data", "msg"}) {
            // A missing key gives the string "null"; with the lazily parsed numbers from
            // TerminalService a code of 200 becomes "200" rather than "200.0", and a nested data
            // object becomes its Map toString() form, not JSON.
            json.addProperty(key, String.valueOf(map.get(key)));
        }
        String string = json.toString();
        Log.d("TAG", "stringToJson: " + string);
        // getBytes() uses the platform default charset.
        return string.getBytes();
    }
}
