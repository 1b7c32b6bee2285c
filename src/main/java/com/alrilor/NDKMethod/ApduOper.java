/*
 * Instance wrapper that forwards open, hex command exchange and exit calls unchanged to static
 * BasicOper methods and returns their results as given.
 */
package com.alrilor.NDKMethod;

import android.content.Context;

public class ApduOper {
    public int dc_open(String port,Context context,String com,int bound){
        return BasicOper.DcOpen(port,context,com,bound);
    }

    public String dc_io_control(int icdev, String apdu_cmd){
        return BasicOper.dc_fingerprint_io_control_hex(icdev,apdu_cmd);
    }

    public int dc_exit(){
        return BasicOper.dc_exit();
    }

}
