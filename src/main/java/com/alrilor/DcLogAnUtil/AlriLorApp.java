/*
 * Application entry point that picks a project number at startup and then, once the native layer
 * reports a connected device UID, sets up LoganUtils logging with xCrash crash capture and binds
 * the IOTManager service. onCreate reads the first line of an assets text file through
 * getProjectNum, and that coded result decides the project number. It then registers a
 * DevicesUidListener with BasicOper. The listener and initLogan share the static currDeviceUid, so
 * setup runs again only when a different UID arrives.
 */
package com.alrilor.DcLogAnUtil;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.alrilor.NDKMethod.BasicOper;
import com.alrilor.cup.admin.IOTManager;
import com.alrilor.dc_logansdk_android.LoganUtils;
import com.alrilor.dc_logansdk_android.LoganUtilsConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import xcrash.XCrash;

/**
 * 应用入口
 */

public class AlriLorApp extends Application {

    private static final String TAG="AlriLorApp_Log";

    //日志配置项目编号
    private String projectNum = "R&D-XA00-XA00-20200121";
    /**
     * Project number chosen in onCreate; it stays empty until then and is read later when the
     * listener calls initLogan.
     */
    private String currProjectNum = "";
    /**
     * Last UID the listener accepted; the listener compares each new report against it to skip
     * repeats of the same device, and initLogan logs it.
     */
    public static String currDeviceUid = "";

    @Override
    public void onCreate() {
        super.onCreate();
        //通过应用环境读取日志管理系统的 projectNum 数据
        //注：该文档通过应用 assets/LogAnIni.txt 文件编辑
        //先读取工程项目配置编号
        String tempString= getProjectNum(getApplicationContext());
        //如果工程项目配置编号读取失败，使用原始工程项目编号
        if (tempString.startsWith("0000|")){
            // A result such as 0000|ABC splits into 0000 and ABC, so index 1 holds the project
            // number; the 0001 and 0010 results fall to the default below.
            String[] numberGroup = tempString.split("\\|",-1);
            currProjectNum = numberGroup[1];
        }else{
            currProjectNum = projectNum;
        }

        // 注册当前服务连接到设备后的返回接口
        BasicOper.setDevicesUidListener(new DevicesUidListener() {
            @Override
            public void getDeviceUid(String uid) {
                // currDeviceUid is set before initLogan runs, so initLogan sees the new UID there
                // too; an empty UID is still recorded even though initLogan then returns early.
                if (!uid.equals(currDeviceUid)){
                    //记录当前服务连接设备的SN号
                    currDeviceUid =uid;
                    //初始化日志管理系统
                    initLogan(currProjectNum, uid);
                }else{
                    Log.e(TAG, "当前设备已连接日志服务。。。");
                }
            }
        });
    }

    /**
     * 初始化日志管理系统
     * @param currProjectNum 项目编号
     * @param deviceUid 设备SN号
     */
    private void initLogan(String currProjectNum, String deviceUid){

        //判断当前设备SN号是否存在
        if (deviceUid.isEmpty()){
            // An empty UID stops setup here, so no logger, crash capture or IOT binding is started
            // for it.
            Log.e(TAG,"AlriLorApp: SN号不存在");
            return;
        }
        Log.d(TAG,"设备SN号: " +deviceUid);

        //日志管理信息定义日志
        LoganUtils.d("传入日志管理系统的设备SN号",currDeviceUid);

        //设置 xCrash 日志管理系统配置项
        XCrash.InitParameters initParameters =
                new XCrash.InitParameters()
                        //设置是否开启 Java 崩溃捕获
                        .setJavaRethrow(true)
                        //设置 Java 崩溃日志数量上限
                        .setJavaLogCountMax(10)
                        //设置崩溃时需要追加打印 Java 所有线程堆栈信息的线程名称的白名单
                        .setJavaDumpAllThreadsWhiteList(new String[]{"^main$", "^Binder:.*", ".*Finalizer.*"})
                        //设置崩溃时需要追加打印 Java 所有线程堆栈信息的线程数量上限
                        .setJavaDumpAllThreadsCountMax(10)
                        //设置是否开启 Native 崩溃捕获
                        .setNativeRethrow(true)
                        //设置 Native 崩溃日志数量上限
                        .setNativeLogCountMax(10)
                        //设置崩溃时需要追加打印 Native 所有线程堆栈信息的线程名称的白名单
                        .setNativeDumpAllThreadsWhiteList(new String[]{"^xcrash\\.sample$", "^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"})
                        //设置崩溃时需要追加打印 Native 所有线程堆栈信息的线程数量上限
                        .setNativeDumpAllThreadsCountMax(10)
                        //设置是否开启 ANR 捕获
                        .setAnrRethrow(true)
                        //设置 ANR 最大的日志文件数量
                        .setAnrLogCountMax(10)
                        //设置占位文件的尺寸
                        .setPlaceholderSizeKb(512)
                        //设置日志文件维护延迟时间（ms）
                        .setLogFileMaintainDelayMs(1000);

        // The builder combines the project number, the xCrash parameters above and the device UID
        // with the server, port and MQTT settings; IOTManager receives the same server, port and
        // MQTT values below.
        LoganUtilsConfig utilsInfo = new LoganUtilsConfig.Builder()
                //项目编码
                .setProjectNum(currProjectNum)
                //日志管理系统配置信息
                .setXCrashParams(initParameters)
                //日志服务器地址
                .setUrl("logserver.example")
                //标准端口
                .setPort("50015")
                //MQTT地址
                .setMqttUrl("203.0.113.10:1883")
                //设备SN号
                .setDeviceSn(deviceUid)
                //日志记录级别
                .setLogLevel(1)
                //应用环境
                .setContext(this)
                .build();
        // initLogan and flushLog go through the same getInstance object, configured first and
        // flushed second.
        LoganUtils.getInstance().initLogan(utilsInfo);
        //刷新并上传日志
        LoganUtils.getInstance().flushLog(true);

        //绑定IOT服务，实时传递数据
        IOTManager.getInstance().bindService(this,currProjectNum,"logserver.example","50015","203.0.113.10:1883","");
    }

    /**
     * 读取文件内容
     */
    private String getProjectNum(Context context){
        // Returns a coded string: 0000|value when the first line starts with ProjectNum:,
        // 0001|message when the file exists but that line is missing or has another prefix, and
        // 0010|message when the file is not found or an IOException occurs.
        String string = null;
        String strText = null;

        AssetManager assetManager = context.getAssets();
        try {
            //判断当前目录下是否存在该文件
            String[] names = assetManager.list("");
            // list("") gives the names at the assets root, and the name must match exactly; only
            // one file is read because both branches return.
            for (String name:names){
                if (name.equals("LogAnIni.txt")){
                    Log.d("TAG","存在日志配置信息文件。");

                    InputStream is = assetManager.open("LogAnIni.txt");
                    //使用BufferedReader读取换行符
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    // Only the first line is read; an empty file makes readLine return null, which
                    // the check below sends to the 0001 result.
                    string = br.readLine();
                    Log.d("TAG","getText: "+string);
                    is.close();       //关闭文件流
                    br.close();
                    //读取内容是否为空
                    if ((string != null)&& string.startsWith("ProjectNum:")) {
                        // ProjectNum:ABC gives ABC at index 1; with the -1 limit, a bare
                        // ProjectNum: gives an empty string, and any text after a second colon is
                        // dropped.
                        String[] numberGroup = string.split(":", -1);
                        strText = numberGroup[1];
                        return "0000|" + strText;
                    }else{
                        Log.e("TAG","文件内容为空。");
                        return "0001|文件内容为空或格式不正确";
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the file is absent or an IOException was caught above.
        Log.e("TAG","文件内容为空。");
        return "0010|无Assets目录";
    }
}
