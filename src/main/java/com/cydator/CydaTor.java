/*
 * Gives access to device controls through one DecardManager obtained in the constructor: hardware
 * states, system bars and keys, the clock, silent package install and removal, launcher and boot
 * settings, networks, screen lock and a keyed data monitor. Only the card reader, USB camera and
 * USB power states have matching getters. The bar, key, network and boot switches cannot be read
 * back here, and setTime and the silent install calls report only a boolean.
 */
package com.cydator;

import android.content.Context;
import android.decard.DecardManager;

import java.util.List;

/**
 * Thin wrapper over the device's "alrilor" system service. Every method forwards its arguments
 * unchanged and adds no checks or conversions.
 */
public class CydaTor {
    /**
     * Set once in the constructor and never reassigned. Every method goes through it, so the class
     * keeps no state of its own.
     */
    private DecardManager mAlrilorManager;
    public CydaTor(Context context) {
        // Needs a system that registers a "alrilor" service. Otherwise getSystemService returns
        // null, the field stays null, and every later call throws NullPointerException.
        mAlrilorManager = (DecardManager) context.getSystemService("alrilor");
    }
    /**
     * The int values for state are defined by the service. getCardReaderState returns whatever the
     * service currently reports, with no caching here.
     */
    public void setCardReaderState(int state) {
        mAlrilorManager.setCardReaderState(state);
    }
    public int getCardReaderState() {
        return mAlrilorManager.getCardReaderState();
    }
    public void setUsbCameraState(int state) {
        mAlrilorManager.setUsbCameraState(state);
    }
    public int getUsbCameraState() {
        return mAlrilorManager.getUsbCameraState();
    }
    public void setUsbPowerState(int state) {
        mAlrilorManager.setUsbPowerState(state);
    }
    public int getUsbPowerState() {
        return mAlrilorManager.getUsbPowerState();
    }
    /**
     * Disabling and showing the status bar are separate service calls, each with its own flag.
     */
    public void setStatusBarDisabled(boolean disable) {
        mAlrilorManager.setStatusBarDisabled(disable);
    }
    public void setStatusBarShow(boolean show) {
        mAlrilorManager.setStatusBarShow(show);
    }
    public void setHomeKeyDisabled(boolean disable) {
        mAlrilorManager.setHomeKeyDisabled(disable);
    }
    public void setBackKeyDisabled(boolean disable) {
        mAlrilorManager.setBackKeyDisabled(disable);
    }
    public void setMenuKeyDisabled(boolean disable) {
        mAlrilorManager.setMenuKeyDisabled(disable);
    }

    /**
     * Each part reaches the service as given, so the service decides which month numbering it
     * expects; the boolean result is the service's own.
     */
    public boolean setTime(int year, int month, int day, int hour, int minute, int second) {
        return  mAlrilorManager.setTime(year, month, day, hour, minute, second);
    }

    /**
     * Returns the service's boolean for the install attempt. silentUninstall works the same way
     * but takes a package name instead of a file path.
     */
    public boolean silentInstall(String apkPath) {
        return mAlrilorManager.silentInstall(apkPath);
    }

    public boolean silentUninstall(String packageName) {
        return mAlrilorManager.silentUninstall(packageName);
    }

    public void replaceBootAnimation() {
        mAlrilorManager.replaceBootAnimation();
    }

    public void setLauncherWhiteList(List<String> list) {
        mAlrilorManager.setLauncherWhiteList(list);
    }

    public void setClearDataDisable(List<String> list) {
        mAlrilorManager.setClearDataDisable(list);
    }

    public void setEthernetDisable(boolean disable) {
        mAlrilorManager.setEthernetDisable(disable);
    }

    public void setUsbAutoAuthorize(boolean enabled) {
        mAlrilorManager.setUsbAutoAuthorize(enabled);
    }

    public void setAdbEnabled(boolean enabled) {
        mAlrilorManager.setAdbEnabled(enabled);
    }

    public void setInstallNonMarketApps(boolean enabled) {
        mAlrilorManager.setInstallNonMarketApps(enabled);
    }

    public void setBootStartApp(String packageName) {
        mAlrilorManager.setBootStartApp(packageName);
    }

    /**
     * All four values are ints, including the on/off flag, and the service defines their encoding.
     * setTimerSwitchShutdown takes the same four values.
     */
    public void setTimerSwitchBoot(int hour, int minutes, int daysofweek, int enabled) {
        mAlrilorManager.setTimerSwitchBoot(hour, minutes, daysofweek, enabled);
    }

    public void setTimerSwitchShutdown(int hour, int minutes, int daysofweek, int enabled) {
        mAlrilorManager.setTimerSwitchShutdown(hour, minutes, daysofweek, enabled);
    }

    public void setNetworkCoexistEnabled(boolean enabled) {
        mAlrilorManager.setNetworkCoexistEnabled(enabled);
    }

    public void setWifiEnabled(boolean enabled) {
        mAlrilorManager.setWifiEnabled(enabled);
    }

    public void setBluetoothEnabled(boolean enabled) {
        mAlrilorManager.setBluetoothEnabled(enabled);
    }

    public void setMobileDataEnabled(boolean enabled) {
        mAlrilorManager.setMobileDataEnabled(enabled);
    }

    public void setLockPassword(String psw) {
        mAlrilorManager.setLockPassword(psw);
    }

    public void setUnlockScreen() {
        mAlrilorManager.setUnlockScreen();
    }

    /**
     * The four data-monitor calls all address values by a string key. Each read goes to the
     * service every time, since nothing is cached here.
     */
    public long getDataMonitorLong(String key) {
        return mAlrilorManager.getDataMonitorLong(key);
    }

    public String getDataMonitorString(String key) {
        return mAlrilorManager.getDataMonitorString(key);
    }

    public void calculationCounts(String key) {
        mAlrilorManager.calculationCounts(key);
    }

    public void putLongData(String key, long value) {
        mAlrilorManager.putLongData(key, value);
    }

    /**
     * Returns the identifier string straight from the service; an empty or null value is passed on
     * unchanged.
     */
    public String getAlrilorDeviceUid() {
        return mAlrilorManager.getAlrilorDeviceUid();
    }
}
