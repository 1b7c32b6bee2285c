package com.alrilor.cup.admin;

import android.content.Context;

/**
 * Stand-in for the IoT service of another app on the terminal. bindService keeps what it was given
 * so that a run can show it; no service is bound and no connection is made.
 */
public class IOTManager {
    private static final IOTManager INSTANCE = new IOTManager();
    private String binding;

    public static IOTManager getInstance() {
        return INSTANCE;
    }

    public void bindService(Context context, String projectNum, String url, String port, String mqttUrl, String params) {
        binding = "projectNum=" + projectNum + ", url=" + url + ", port=" + port + ", mqttUrl=" + mqttUrl + ", params=" + params;
    }

    /**
     * @return what bindService was last given, null before it was called
     */
    public String getBinding() {
        return binding;
    }
}
