/*
 * Writes one byte array to the given output stream on its own thread, then flushes it. A failed
 * write or flush is only printed, so the caller who started the thread gets no failure signal.
 */
package com.alrilor.cardreader.AdbForAndroid;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

public class SendThreadSecond extends Thread {
    private static final String TAG = "SendThreadSecond_Log";
    private byte[] info;
    private OutputStream mOutputStream;

    public SendThreadSecond(byte[] info, OutputStream mOutputStream) {
        this.info = info;
        this.mOutputStream = mOutputStream;
    }

    @Override
    public void run() {
        super.run();
        sendDatas();
    }

    private void sendDatas() {
        try {
            mOutputStream.write(info);

            Log.d(TAG, "SendThreadSecond: "+info.toString());
            mOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
