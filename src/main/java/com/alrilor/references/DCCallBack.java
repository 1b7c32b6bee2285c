package com.alrilor.references;

/**
 * Callbacks that the reader's library calls.
 */
public class DCCallBack {

    /**
     * 二维码扫描结果回调
     */
    public interface BarcodeCallBack {
        void Receive(String str);
    }
}
