/*
 * Runs a card reader upgrade on a background thread and reports each stage to a caller-supplied
 * callback through a Handler. A StartUpgrade overload stores the file path, port and baud rate in
 * fields, then starts one worker thread. Type 1 brings the reader into upgrade state with
 * dc_DfuAccess and streams the file in packets whose size the reader asks for. Type 2 streams a
 * font file in fixed-size packets whose count is worked out up front. Worker threads post numbered
 * Messages, and mHandler turns them into calls on FirmwareUpgradeResultInterface on the thread
 * that built this object.
 */
package com.alrilor.NDKMethod;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.alrilor.dc_logansdk_android.LoganUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Each instance holds one set of upgrade parameters and one last reader response in ret, and every
 * worker thread it starts writes into these.
 */
public class FirmwareUpgrade {

    /**
     * 读卡器最近一次返回的结果
     **/
    String ret;

    private String TAG = "固件升级---------------->";

    /**
     * 升级文件路径
     **/
    private String pathName;
    /**
     * 读卡器端口
     **/
    private String serialPath;
    /**
     * 连接读卡器波特率
     **/
    private int baudRate;

    /**
     * Must be non-null: mHandler calls it without a check. It is called only from mHandler, so its
     * methods run on the Handler's thread and never on the worker.
     */
    private FirmwareUpgradeResultInterface firmwareUpgradeResultInterface;

    /**
     * 升级方式 0:串口 1:USB  默认串口
     **/
    private int mUpdateType = 0;

    /**
     * 字库升级文件类型，默认 2
     **/
    private int filetype = 2;


    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs FirmwareUpgrade. That thread needs a Looper or construction throws, and every
     * callback runs on it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is the status code. Codes 0 to 4 and 8 to 14 pass straight through to
            // updataResult, while 5, 6 and 7 carry payloads and go to their own callbacks. A code
            // with no case is dropped.
            switch (msg.what) {
                case 0:
                    firmwareUpgradeResultInterface.updataResult(0);
                    break;
                case 1:
                    firmwareUpgradeResultInterface.updataResult(1);
                    break;
                case 2:
                    firmwareUpgradeResultInterface.updataResult(2);
                    break;
                case 3:
                    firmwareUpgradeResultInterface.updataResult(3);
                    break;
                case 4:
                    firmwareUpgradeResultInterface.updataResult(4);
                    break;
                case 5:
                    // Workers store updateFile.length() in obj, which autoboxes to Long, so the
                    // first branch applies; arg1 is the fallback for a message that sets only
                    // arg1.
                    long obj = msg.obj instanceof Long ? (Long) msg.obj : msg.arg1;
                    firmwareUpgradeResultInterface.fileSize(obj);
                    break;
                case 6:
                    int num = msg.arg1;
                    int len = msg.arg2;
                    // arg1 is the 1-based packet count and arg2 is whatever size the worker put
                    // there: the first requested size in type 1, or the fixed packet size in type
                    // 2.
                    firmwareUpgradeResultInterface.updataProcess(num, len);
                    break;
                case 7:
                    int countPackageNum = msg.arg1;
                    // arg1 is the number of the packet whose send the reader rejected.
                    firmwareUpgradeResultInterface.errorPackageNum(countPackageNum);
                    break;
                case 8:
                    firmwareUpgradeResultInterface.updataResult(8);
                    break;
                case 9:
                    firmwareUpgradeResultInterface.updataResult(9);
                    break;
                case 10:
                    firmwareUpgradeResultInterface.updataResult(10);
                    break;
                case 11:
                    firmwareUpgradeResultInterface.updataResult(11);
                    break;
                case 12:
                    firmwareUpgradeResultInterface.updataResult(12);
                    break;
                case 13:
                    firmwareUpgradeResultInterface.updataResult(13);
                    break;
                case 14:
                    firmwareUpgradeResultInterface.updataResult(14);
                    break;
            }
        }
    };


    /**
     * @param firmwareUpgradeResultInterface 回调接口
     */
    public FirmwareUpgrade(FirmwareUpgradeResultInterface firmwareUpgradeResultInterface) {
        this.firmwareUpgradeResultInterface = firmwareUpgradeResultInterface;
    }


    /**
     * @param updataFilePath 设置升级文件路径
     *                       默认串口 /dev/ttyHSL1，波特率 115200，程序升级
     */
    public void StartUpgrade(String updataFilePath) {
        // Same as StartUpgrade(1, path, "/dev/ttyHSL1", 115200): a program upgrade on the default
        // port and rate.
        StartUpgrade(updataFilePath, "/dev/ttyHSL1", 115200);
    }


    /**
     * 设置升级类型，默认串口 /dev/ttyHSL1，波特率 115200
     *
     * @param updataType 1：程序升级 2：字库升级
     * @param updataPath 升级文件路径
     */
    public void StartUpgrade(int updataType, String updataPath) {
        // Uses the default port and rate with the given type; a type other than 1 or 2 starts
        // nothing.
        StartUpgrade(updataType, updataPath, "/dev/ttyHSL1", 115200);
    }


    /**
     * 设置升级方式 调用此方法将只能使用模式 1
     *
     * @param updataFilePath 升级文件路径
     * @param path           端口路径
     * @param rate           波特率
     */
    public void StartUpgrade(String updataFilePath, String path, int rate) {
        // Fixes the type at 1, so this overload can only run a program upgrade.
        StartUpgrade(1, updataFilePath, path, rate);
    }

    /**
     * 开始升级
     *
     * @param updataType 1：程序升级 2：字库升级
     * @param pathName   升级文件路径
     * @param path       端口路径
     * @param rate       波特率
     */
    public void StartUpgrade(int updataType, String pathName, String path, int rate) {
        // The worker reads pathName, serialPath and baudRate from these fields after it starts,
        // not from the parameters. A later call made before that read changes what the earlier
        // worker uses.
        this.pathName = pathName;
        this.serialPath = path;
        this.baudRate = rate;

        // Type 1 is the program upgrade. Any value other than 1 or 2 skips both branches, so no
        // thread starts and no callback fires, though the three fields above are already
        // overwritten.
        if (updataType == 1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int openRet = -1;

                        if (mUpdateType == 0) {
                            openRet = BasicOper.DcOpen("COM",null, serialPath, baudRate);
                        } else if (mUpdateType == 1) {
                            // 待扩展
                        }
                        // A negative return from the open call counts as failure: code 10 is
                        // posted and the thread ends before anything is sent to the reader.
                        if (openRet < 0) {
                            mHandler.sendEmptyMessage(10);
                            LoganUtils.d(TAG, "dc_open " + " ret = " + openRet);
                            return;
                        }

                        // Code 2 and then code 0 are posted before the reader is asked to enter
                        // upgrade state.
                        mHandler.sendEmptyMessage(2); // 串口初始化 OK

                        mHandler.sendEmptyMessage(0);// 请连接读卡器

                        ret = BasicOper.dc_DfuAccess();
                        LoganUtils.d(TAG, "dc_DfuAccess 1" + " ret = " + ret);

                        // The first response is checked by splitting on '|' and comparing field 0
                        // with "0000"; the two retries use startsWith instead. The first success
                        // skips the remaining tries, and three failures post code 9.
                        if (!ret.split("\\|", -1)[0].equals("0000")) {
                            ret = BasicOper.dc_DfuAccess();
                            LoganUtils.d(TAG, "dc_DfuAccess 2" + " ret = " + ret);
                            if (!ret.startsWith("0000")) {
                                ret = BasicOper.dc_DfuAccess();
                                LoganUtils.d(TAG, "dc_DfuAccess 3" + " ret = " + ret);
                                if (!ret.startsWith("0000")) {
                                    LoganUtils.d(TAG, "通知设备进入升级状态失败");
                                    mHandler.sendEmptyMessage(9);
                                    return;
                                }
                            }
                        }

                        // After the first success, dc_DfuAccess is called exactly three more
                        // times. Only the third response decides: failures on the first two are
                        // logged, and a failing third posts 9.
                        for (int i = 1; i <= 3; i++) {
                            ret = BasicOper.dc_DfuAccess();
                            LoganUtils.d(TAG, "dc_DfuAccess " + i + "ret = " + ret);
                            if (!ret.startsWith("0000")) {
                                if (i == 3) {
                                    LoganUtils.d(TAG, "通知设备进入升级状态失败");
                                    mHandler.sendEmptyMessage(9);
                                    return;
                                }
                            }
                        }
                        // Code 13 is posted once the access sequence has passed.
                        mHandler.sendEmptyMessage(13);

                        if (mUpdateType == 0) {
                            // Waits 2000 ms before posting code 2 again. An interrupt during this
                            // sleep lands in the InterruptedException catch, which posts nothing.
                            Thread.sleep(2000);
                        } else if (mUpdateType == 1) {
                            BasicOper.dc_exit();
                            mHandler.sendEmptyMessage(1);
                            Thread.sleep(5000);
                        }
                        mHandler.sendEmptyMessage(2); // 串口初始化 OK

                        // The file is read only when external storage reports MEDIA_MOUNTED; any
                        // other state posts code 3.
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            mHandler.sendEmptyMessage(3); // SD卡错误 OK

                            return;
                        }
                        File updateFile = new File(FirmwareUpgrade.this.pathName);
                        // A missing file posts 4. If opening the stream fails later, the
                        // FileNotFoundException catch posts 4 as well.
                        if (!updateFile.exists()) {
                            mHandler.sendEmptyMessage(4); // 升级文件不存在 OK

                            return;
                        }

                        LoganUtils.d(TAG, "UpdateFile name = " + updateFile.getName() + " , mUpdateFile len = " + updateFile.length());


                        FileInputStream mFileInputStream = new FileInputStream(updateFile); // 升级文件对象

                        Message message = Message.obtain();
                        message.what = 5;
                        message.obj = updateFile.length();
                        mHandler.sendMessage(message);

                        // dc_DfuBegin is given the total length and answers "code|size", with up
                        // to three tries. On success, splits[1] is the first packet size the
                        // reader asks for; after three failures the stream is closed and code 12
                        // is posted.
                        ret = BasicOper.dc_DfuBegin(0, updateFile.length());
                        LoganUtils.w(TAG, "dc_DfuBegin 1" + " ret = " + ret);
                        String[] splits = ret.split("\\|", -1);
                        if (!splits[0].equals("0000")) {
                            ret = BasicOper.dc_DfuBegin(0, updateFile.length());
                            LoganUtils.w(TAG, "dc_DfuBegin 2" + " ret = " + ret);
                            splits = ret.split("\\|", -1);

                            if (!splits[0].equals("0000")) {
                                ret = BasicOper.dc_DfuBegin(0, updateFile.length());
                                LoganUtils.w(TAG, "dc_DfuBegin 3" + " ret = " + ret);
                                splits = ret.split("\\|", -1);
                                if (!splits[0].equals("0000")) {
                                    LoganUtils.w(TAG, "开启下载 dc_DfuBegin 失败");
                                    mFileInputStream.close();
                                    mHandler.sendEmptyMessage(12);
                                    return;
                                }
                            }
                        }

                        // splits[1] must hold a decimal integer, since it is parsed without a
                        // check.
                        int firstPackageSize = Integer.parseInt(splits[1]);
                        LoganUtils.w(TAG, "读卡器请求第一包数据长度= " + firstPackageSize);

                        // Incremented at the top of each pass, so it is 1-based in the progress
                        // and error messages.
                        int countPackageNum = 0;

                        // 下一包的长度由读卡器在本包应答中给出
                        int requestSize = firstPackageSize;

                        Message tmpMsg;

                        // Each pass sends one packet of exactly requestSize bytes, then takes the
                        // next size from field 1 of the dc_DfuPocess reply. The reader ends the
                        // transfer by asking for 0 or less. Example: a first size of 1024 with
                        // replies "0000|1024" and then "0000|0" sends two 1024-byte packets.
                        do {

                            LoganUtils.w(TAG, "读卡器请求第" + (countPackageNum + 1) + "包数据长度= " + firstPackageSize);
                            countPackageNum++;

                            tmpMsg = Message.obtain();
                            tmpMsg.what = 6;
                            tmpMsg.arg1 = countPackageNum;
                            // arg2 stays at firstPackageSize for every packet rather than the
                            // current requestSize.
                            tmpMsg.arg2 = firstPackageSize;
                            mHandler.sendMessage(tmpMsg);


                            byte[] mByte = new byte[requestSize];

                            // One read must fill the whole buffer. A short read, including one at
                            // end of file when the reader asks for more bytes than remain, posts 3
                            // and leaves the loop.
                            if (mFileInputStream.read(mByte) != requestSize) {
                                LoganUtils.e(TAG, "缓存数据和要求不一致！ " + firstPackageSize);
                                mHandler.sendEmptyMessage(3);
                                break;
                            }

                            ret = BasicOper.dc_DfuPocess(0, mByte);
                            splits = ret.split("\\|", -1);
                            // A reply whose field 0 isn't "0000" posts code 7 with the packet
                            // number and stops the transfer; packets are not retried.
                            if (!splits[0].equals("0000")) {
                                LoganUtils.d(TAG, "第" + countPackageNum + "包传输发生错误！" + firstPackageSize);
                                tmpMsg = Message.obtain();
                                tmpMsg.what = 7;
                                tmpMsg.arg1 = countPackageNum;
                                mHandler.sendMessage(tmpMsg);
                                break;
                            } else {
                                // The next size comes from the reply; a value of 0 or less ends
                                // the do-while.
                                requestSize = Integer.parseInt(splits[1]);
                            }
                        } while (requestSize > 0);

                        mFileInputStream.close();
                        // A break leaves requestSize above 0, so code 11 follows only a transfer
                        // that the reader ended; code 7 or 3 has already told of a break.
                        if (requestSize <= 0) {
                            mHandler.sendEmptyMessage(11); //下载完毕 OK
                        }
                    } catch (FileNotFoundException e) {
                        // Exceptions map to codes: FileNotFoundException posts 4, any other
                        // IOException posts 3, and InterruptedException posts nothing.
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(4);
                    } catch (IOException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else if (updataType == 2) {
            // Type 2 is the font file upgrade. It skips the access and wait steps of type 1, posts
            // code 2 right after opening, and passes filetype to every font call.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int openRet = -1;

                        if (mUpdateType == 0) {
                            openRet = BasicOper.DcOpen("COM", null, serialPath, baudRate);
                        } else if (mUpdateType == 1) {
                            // 待扩展
                        }
                        if (openRet < 0) {
                            mHandler.sendEmptyMessage(10);
                            LoganUtils.d(TAG, "dc_open " + " ret = " + openRet);
                            return;
                        }

                        mHandler.sendEmptyMessage(2); // 串口初始化 OK
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            mHandler.sendEmptyMessage(3); // SD卡错误 OK
                            return;
                        }
                        File updateFile = new File(FirmwareUpgrade.this.pathName);
                        if (!updateFile.exists()) {
                            mHandler.sendEmptyMessage(4); // 升级文件不存在 OK
                            return;
                        }
                        LoganUtils.d(TAG, "UpdateFile name = " + updateFile.getName() + " , mUpdateFile len = " + updateFile.length());

                        /** 大文件对象**/
                        FileInputStream mFileInputStream = new FileInputStream(updateFile);
                        Message message = Message.obtain();
                        message.what = 5;
                        message.obj = updateFile.length();
                        mHandler.sendMessage(message);

                        // 通知读卡器开始接收字库文件
                        ret = BasicOper.dc_WordStockBegin(filetype, updateFile.length());

                        LoganUtils.w(TAG, "dc_DfuBegin 1" + " ret = " + ret);
                        // Same three-try pattern as type 1, with failure posting 12. Here
                        // splits[1] is a single packet size used for the whole file.
                        String[] splits = ret.split("\\|", -1);
                        if (!splits[0].equals("0000")) {
                            ret = BasicOper.dc_WordStockBegin(filetype, updateFile.length());
                            LoganUtils.w(TAG, "dc_DfuBegin 2" + " ret = " + ret);
                            splits = ret.split("\\|", -1);

                            if (!splits[0].equals("0000")) {
                                ret = BasicOper.dc_WordStockBegin(filetype, updateFile.length());
                                LoganUtils.w(TAG, "dc_DfuBegin 3" + " ret = " + ret);
                                splits = ret.split("\\|", -1);
                                if (!splits[0].equals("0000")) {
                                    LoganUtils.w(TAG, "开启下载 dc_DfuBegin 失败");
                                    mFileInputStream.close();
                                    mHandler.sendEmptyMessage(12);
                                    return;
                                }
                            }
                        }

                        // packageSize must be a positive integer, because it divides fileSize
                        // below.
                        int packageSize = Integer.parseInt(splits[1]);
                        LoganUtils.w(TAG, "读卡器请求第一包数据长度= " + packageSize);

                        int countPackageNum = 0;

                        long differValue;

                        long fileSize = updateFile.length();
                        // Packet count, rounded up. Example: fileSize 10000 and packageSize 4096
                        // give 2, plus 1 for the 1808-byte remainder, so 3.
                        long packagesLeft = fileSize / packageSize + (fileSize % packageSize != 0 ? 1 : 0);

                        Message tmpMsg;

                        do {

                            LoganUtils.w(TAG, "读卡器请求第" + (countPackageNum + 1) + "包数据长度= " + packageSize);
                            countPackageNum++;

                            tmpMsg = Message.obtain();
                            tmpMsg.what = 6;
                            tmpMsg.arg1 = countPackageNum;
                            tmpMsg.arg2 = packageSize;
                            mHandler.sendMessage(tmpMsg);

                            // differValue is the number of bytes still unsent before this packet.
                            // For packet 3 in the example, 10000 − 4096·2 = 1808, which is less
                            // than 4096, so the buffer is 1808 bytes. The long cast keeps the
                            // product from overflowing int.
                            byte[] mByte = null;

                            // 剩余未发送的字节数，最后一包可能不足一整包
                            if ((differValue = fileSize - (long) packageSize * (countPackageNum - 1)) >= packageSize) {
                                mByte = new byte[packageSize];
                            } else {
                                mByte = new byte[(int) differValue];
                            }

                            // A short read posts 3 and stops, as in type 1.
                            if (mFileInputStream.read(mByte) != mByte.length) {
                                LoganUtils.e(TAG, "缓存数据和要求不一致！ " + packageSize);
                                mHandler.sendEmptyMessage(3);
                                break;
                            }
                            // 最后一包以 -1 作为包号
                            if (packagesLeft == 1) {
                                // When packagesLeft is 1, packet number -1 is sent to mark the
                                // last packet; every other packet sends its 1-based count. Each
                                // call also sends the total file length.
                                ret = BasicOper.dc_WordStockPocess(filetype, -1, updateFile.length(), mByte);
                            } else {
                                ret = BasicOper.dc_WordStockPocess(filetype, countPackageNum, updateFile.length(), mByte);
                            }


                            splits = ret.split("\\|", -1);
                            // A rejected packet posts 7 with its number and ends the transfer
                            // without a retry.
                            if (!splits[0].equals("0000")) {
                                LoganUtils.d(TAG, "第" + countPackageNum + "包传输发生错误！" + packageSize);
                                tmpMsg = Message.obtain();
                                tmpMsg.what = 7;
                                tmpMsg.arg1 = countPackageNum;
                                mHandler.sendMessage(tmpMsg);
                                break;
                            } else {
                                // Each accepted packet counts packagesLeft down by one; continue
                                // jumps to the while test, so the loop ends after the last packet.
                                --packagesLeft;
                                continue;
                            }

                        } while (packagesLeft != 0);

                        mFileInputStream.close();
                        // Code 11 is posted only when packagesLeft has reached 0, which each
                        // accepted packet moves it toward.
                        if (packagesLeft == 0) {
                            mHandler.sendEmptyMessage(11); //下载完毕 OK
                        }

                    } catch (FileNotFoundException e) {
                        // This branch has no sleep, so only the two I/O catches are needed.
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(4);
                    } catch (IOException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(3);
                    }
                }
            }).start();
        }
    }

}
