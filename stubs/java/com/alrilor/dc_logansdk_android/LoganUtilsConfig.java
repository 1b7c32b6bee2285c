/*
 * Holds the logging settings that LoganUtils reads, set through the chained Builder setters; build
 * returns the Builder's single instance, so setters called after build still change that config.
 */
package com.alrilor.dc_logansdk_android;

import android.content.Context;

import xcrash.XCrash;

/**
 * Stand-in for the maker's logging SDK configuration (see LoganUtils): the values AlriLorApp sets.
 */
public class LoganUtilsConfig {
    private String projectNum;
    private XCrash.InitParameters xCrashParams;
    private String url;
    private String port;
    private String mqttUrl;
    private String deviceSn;
    private int logLevel;
    private Context context;

    public String getProjectNum() {
        return projectNum;
    }

    public XCrash.InitParameters getXCrashParams() {
        return xCrashParams;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        private final LoganUtilsConfig config = new LoganUtilsConfig();

        public Builder setProjectNum(String projectNum) {
            config.projectNum = projectNum;
            return this;
        }

        public Builder setXCrashParams(XCrash.InitParameters xCrashParams) {
            config.xCrashParams = xCrashParams;
            return this;
        }

        public Builder setUrl(String url) {
            config.url = url;
            return this;
        }

        public Builder setPort(String port) {
            config.port = port;
            return this;
        }

        public Builder setMqttUrl(String mqttUrl) {
            config.mqttUrl = mqttUrl;
            return this;
        }

        public Builder setDeviceSn(String deviceSn) {
            config.deviceSn = deviceSn;
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            config.logLevel = logLevel;
            return this;
        }

        public Builder setContext(Context context) {
            config.context = context;
            return this;
        }

        public LoganUtilsConfig build() {
            return config;
        }
    }
}
