/*
 * Native bindings from the dc_mobile_mate library, which is loaded when the class initialises.
 * nativeCreate returns a long handle, and every other method takes it as its first argument, as
 * ptr or nativePtr.
 */
package com.alrilor.NDKMethod;

public class ComAdapter{
    static {
        System.loadLibrary("dc_mobile_mate");     //加载ndk动态库
    }
    public static native long nativeCreate();
    public static native void nativeDestroy(long nativePtr);
    public static native int Open(long ptr, String szComName, int nBaudRate);
    public static native int Read(long ptr, byte[] pszBuffer, int nSize, int nTimeout);
    public static native int Write(long ptr, byte[] pszBuffer, int nSize,int nTimeout);
    public static native void Clear(long ptr);
    public static native void Close(long ptr);
}
