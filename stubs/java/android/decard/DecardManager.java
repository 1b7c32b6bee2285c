package android.decard;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the terminal's system service "alrilor", which only the terminal's system image
 * has. It keeps the states and values that are set and answers the getters from them; it changes
 * nothing on the machine.
 */
public class DecardManager {
    private final String deviceUid;
    private final Map<String, Object> states = new HashMap<>();
    private final Map<String, Long> data = new HashMap<>();
    private final Set<String> installed = new HashSet<>();
    private int cardReaderState;
    private int usbCameraState;
    private int usbPowerState;

    public DecardManager(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    /**
     * @return what a setter without a getter was last given, by the setter's name
     */
    public Object getState(String setter) {
        return states.get(setter);
    }

    public void setCardReaderState(int state) {
        cardReaderState = state;
    }

    public int getCardReaderState() {
        return cardReaderState;
    }

    public void setUsbCameraState(int state) {
        usbCameraState = state;
    }

    public int getUsbCameraState() {
        return usbCameraState;
    }

    public void setUsbPowerState(int state) {
        usbPowerState = state;
    }

    public int getUsbPowerState() {
        return usbPowerState;
    }

    public void setStatusBarDisabled(boolean disable) {
        states.put("setStatusBarDisabled", disable);
    }

    public void setStatusBarShow(boolean show) {
        states.put("setStatusBarShow", show);
    }

    public void setHomeKeyDisabled(boolean disable) {
        states.put("setHomeKeyDisabled", disable);
    }

    public void setBackKeyDisabled(boolean disable) {
        states.put("setBackKeyDisabled", disable);
    }

    public void setMenuKeyDisabled(boolean disable) {
        states.put("setMenuKeyDisabled", disable);
    }

    /**
     * Month counts from 1. A date or time that does not exist is refused.
     */
    public boolean setTime(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.setLenient(false);
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        try {
            states.put("setTime", calendar.getTimeInMillis());
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Installs an apk file that exists; its name without ".apk" is taken as the package name.
     */
    public boolean silentInstall(String apkPath) {
        File apk = new File(apkPath);
        if (!apk.isFile()) return false;
        // The package name is taken from the file name, not from the apk's manifest as an Android
        // install does, so silentUninstall only finds an app whose file was named after its
        // package.
        installed.add(apk.getName().replaceAll("\\.apk$", ""));
        return true;
    }

    public boolean silentUninstall(String packageName) {
        return installed.remove(packageName);
    }

    public void replaceBootAnimation() {
        states.put("replaceBootAnimation", true);
    }

    public void setLauncherWhiteList(List<String> list) {
        states.put("setLauncherWhiteList", list);
    }

    public void setClearDataDisable(List<String> list) {
        states.put("setClearDataDisable", list);
    }

    public void setEthernetDisable(boolean disable) {
        states.put("setEthernetDisable", disable);
    }

    public void setUsbAutoAuthorize(boolean enabled) {
        states.put("setUsbAutoAuthorize", enabled);
    }

    public void setAdbEnabled(boolean enabled) {
        states.put("setAdbEnabled", enabled);
    }

    public void setInstallNonMarketApps(boolean enabled) {
        states.put("setInstallNonMarketApps", enabled);
    }

    public void setBootStartApp(String packageName) {
        states.put("setBootStartApp", packageName);
    }

    public void setTimerSwitchBoot(int hour, int minutes, int daysofweek, int enabled) {
        states.put("setTimerSwitchBoot", new int[]{hour, minutes, daysofweek, enabled});
    }

    public void setTimerSwitchShutdown(int hour, int minutes, int daysofweek, int enabled) {
        states.put("setTimerSwitchShutdown", new int[]{hour, minutes, daysofweek, enabled});
    }

    public void setNetworkCoexistEnabled(boolean enabled) {
        states.put("setNetworkCoexistEnabled", enabled);
    }

    public void setWifiEnabled(boolean enabled) {
        states.put("setWifiEnabled", enabled);
    }

    public void setBluetoothEnabled(boolean enabled) {
        states.put("setBluetoothEnabled", enabled);
    }

    public void setMobileDataEnabled(boolean enabled) {
        states.put("setMobileDataEnabled", enabled);
    }

    public void setLockPassword(String psw) {
        states.put("setLockPassword", psw);
    }

    public void setUnlockScreen() {
        states.put("setUnlockScreen", true);
    }

    public long getDataMonitorLong(String key) {
        Long value = data.get(key);
        return value == null ? 0 : value;
    }

    public String getDataMonitorString(String key) {
        return String.valueOf(getDataMonitorLong(key));
    }

    /**
     * Adds one to the counter under key.
     */
    public void calculationCounts(String key) {
        data.put(key, getDataMonitorLong(key) + 1);
    }

    public void putLongData(String key, long value) {
        data.put(key, value);
    }

    public String getAlrilorDeviceUid() {
        return deviceUid;
    }
}
