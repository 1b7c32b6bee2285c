/*
 * Runs one session of a local server socket on a background thread and reports to an
 * AdbInfoListener. run() blocks in accept(), reports connectState, then feeds chunks to
 * receiveInfo and reports connectState(false) when reading stops. close() may be called from
 * another thread to release the stream and the socket. The socket is held statically, so
 * getSocket() and close() reach the most recently accepted connection of any instance.
 */
package com.alrilor.cardreader.AdbForAndroid;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Accepts one connection from the local server socket, then keeps reading it and passes each chunk
 * to the listener, until the connection ends or fails or setIsLoop(false) is called.
 */
class ServerThreadSecond extends Thread {
    private static final String TAG = "ServerThreadSecond_Log";
    private InputStream mInputStream = null;
    /**
     * Volatile so that setIsLoop from another thread is seen here; it is only checked between
     * reads, so a read that is blocked keeps waiting.
     */
    volatile boolean isLoop = true;
    /**
     * Static, so it is shared by all instances and overwritten by each accept().
     */
    private static LocalSocket mSocket;
    private AdbInfoListener adbInfoListener;
    private LocalServerSocket mServerSocket;

    public ServerThreadSecond(LocalServerSocket mServerSocket, AdbInfoListener adbInfoListener) {
        super();
        this.mServerSocket = mServerSocket;
        this.adbInfoListener = adbInfoListener;
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    public static LocalSocket getSocket() {
        return mSocket;
    }

    @Override
    public void run() {
        super.run();
        try {
            //阻塞等待，从连接队列中取出下一个连接
            mSocket = mServerSocket.accept();
            Log.v(TAG,"从连接队列中取出一个连接:"+mSocket.toString());
            if (mSocket != null) {
                adbInfoListener.connectState(true);
            }else {
                adbInfoListener.connectState(false);
            }
            // The same object is refilled for every chunk, so a listener that keeps the reference
            // sees later lengths and buffers.
            AdbReceiveData adbReceiveData = new AdbReceiveData(0, null);
            int readLen = 0;
            byte[] data = null;
            while (isLoop) {

                try {
                    // A fresh buffer per read keeps arrays already handed to the listener
                    // unchanged; only the first readLen bytes hold data.
                    data = new byte[1024];
                    mInputStream = mSocket.getInputStream();

                    // -1 means the peer closed its end, which ends the loop.
                    if ((readLen = mInputStream.read(data)) != -1) {
                        adbReceiveData.setDataLen(readLen);
                        adbReceiveData.setData(data);
                        adbInfoListener.receiveInfo(adbReceiveData);
                    } else {
                        break;
                    }

                } catch (IOException e) {
                    Log.d(TAG, "exception=="+e.fillInStackTrace().getMessage());
                    e.printStackTrace();
                    break;
                }

            }
            // The peer closed the connection, a read failed or setIsLoop(false) was called.
            if (adbInfoListener != null) {
                adbInfoListener.connectState(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    //关闭输入流和连接，成功返回0，失败返回-1
    public int close() {
        // Returns -1 on the first IOException; if closing the stream fails, the socket is left
        // open.
        try {
            if(mInputStream != null){
                mInputStream.close();
                Log.v(TAG,"Receive inputStream is close.");
            }
            if(mSocket != null){
                mSocket.close();
                Log.v(TAG,"Socket connect is close.");
            }
            // Clearing the listener makes run() skip its final connectState(false) call once it
            // leaves the loop.
            if (adbInfoListener != null) {
                adbInfoListener = null;
                Log.v(TAG,"AdbInfoListener is null.");
            }

        } catch (IOException e) {
            return -1;
        }
        return 0;
    }
}
