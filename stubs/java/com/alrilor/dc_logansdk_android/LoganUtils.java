package com.alrilor.dc_logansdk_android;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import xcrash.XCrash;

/**
 * Stand-in for the maker's logging SDK, which no registry serves. It logs through android.util.Log
 * and keeps the lines; initLogan keeps the config and starts xCrash with its parameters; flushLog
 * writes the kept lines to a file in the app's files dir named by project number and device SN.
 * It uploads nothing and opens no network connection.
 */
public class LoganUtils {
    private static final LoganUtils INSTANCE = new LoganUtils();
    private static final List<String> lines = new ArrayList<>();

    private LoganUtilsConfig config;
    private File logFile;

    public static LoganUtils getInstance() {
        return INSTANCE;
    }

    public static void d(String tag, String msg, int... type) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg, int... type) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg, int... type) {
        log(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg, int... type) {
        log(Log.ERROR, tag, msg);
    }

    private static synchronized void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
        lines.add(tag + ": " + msg);
    }

    public void initLogan(LoganUtilsConfig config) {
        this.config = config;
        XCrash.init(config.getContext(), config.getXCrashParams());
    }

    /**
     * @param upload the real SDK uploads after writing; this stand-in only writes
     */
    public void flushLog(boolean upload) {
        if (config == null) return;
        logFile = new File(config.getContext().getFilesDir(), config.getProjectNum() + "_" + config.getDeviceSn() + ".log");
        synchronized (LoganUtils.class) {
            try (FileWriter writer = new FileWriter(logFile, true)) {
                for (String line : lines) {
                    writer.write(line + "\n");
                }
                lines.clear();
            } catch (IOException e) {
                Log.e("LoganUtils", "flushLog: " + e);
            }
        }
    }

    public LoganUtilsConfig getConfig() {
        return config;
    }

    public File getLogFile() {
        return logFile;
    }
}
