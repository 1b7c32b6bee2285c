package com.alrilor.NDKMethod;

/**
 * Callbacks arrive on the thread whose Looper FirmwareUpgrade's Handler uses. Codes 5, 6 and 7 go
 * to the other three methods, not updataResult.
 */
public interface FirmwareUpgradeResultInterface {

    /**
     * 升级固件返回状态
     *
     * @param state 0:请连接读卡器
     *              1:重启读卡器
     *              2:正在连接读卡器
     *              3:内存异常，停止升级
     *              4:升级文件不存在
     *              9:通知设备进入升级状态失败
     *              10:串口开启失败
     *              11:下载完毕
     *              12:开启下载 dc_DfuBegin 失败
     *              13:设备已进入升级状态
     */
    void updataResult(int state);

    /**
     * 升级文件大小
     *
     * @param fileSize 固件文件长度
     */
    void fileSize(long fileSize);


    /**
     * 下载进度
     *
     * @param countPackageNum 当前包数
     * @param requestPackageSize 读卡器请求的首包数据长度（字节）
     */
    void updataProcess(int countPackageNum, int requestPackageSize);

    /**
     * 当前出错的包号
     *
     * @param countPackageNum 错误包号
     */
    void errorPackageNum(int countPackageNum);

}
