/*
 * Callback that delivers a device UID string; AlriLorApp registers one with BasicOper.
 */
package com.alrilor.DcLogAnUtil;

public interface DevicesUidListener {
    void getDeviceUid(String uid);
}
