package com.alrilor.cardreader;

/**
 * 权限认证管理接口
 */
public interface AuthOnClickListener {
    /**
     * 权限认证成功
     * Permission authentication successful
     */
    void OpenUsbAccessory();

    /**
     * 权限认证出错
     * Permission authentication error
     */
    void Error();

    /**
     * USB被拔出
     */
    void PullOutUsbAccessory();
}
