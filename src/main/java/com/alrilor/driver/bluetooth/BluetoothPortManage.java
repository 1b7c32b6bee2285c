/*
 * Forwards port calls to one Bluetooth driver picked at construction: type 0x01 builds a
 * BlePortManage, 0x00 a BluetoothClassicDriver. Every method branches on btType and delegates
 * init, write, read, close, release, available or clear to that driver. Any other type builds
 * neither, so each call returns a fixed fallback instead of touching a driver.
 */
package com.alrilor.driver.bluetooth;

import com.alrilor.driver.bluetooth.ble.BlePortManage;
import com.alrilor.driver.bluetooth.classic.BluetoothClassicDriver;

public class BluetoothPortManage {

    private BlePortManage blePortManage = null;
    private BluetoothClassicDriver classicPortManage = null;

    /**
     * Set only in the constructor; the branches below rely on it matching the one driver field
     * that was created.
     */
    private int btType = 0x00;

    public BluetoothPortManage(int type) {
        btType = type;
        if (type == 0x01) {
            blePortManage = new BlePortManage();
        } else if (type == 0x00) {
            classicPortManage = new BluetoothClassicDriver();
        }
    }

    public int init(Object param, String address) {

        if (btType == 0x01) {
            return blePortManage.init(param, address);
        } else if (btType == 0x00) {
            return classicPortManage.init(param, address);

        }
        // Reached only for a type other than 0x00 or 0x01, where no driver exists; init and write
        // report -1, read returns null.
        return -1;
    }

    public int write(byte[] bytInput, int bytLen) {

        if (btType == 0x01) {
            return blePortManage.write(bytInput, bytLen);
        } else if (btType == 0x00) {

            return classicPortManage.write(bytInput, bytLen);

        }
        return -1;
    }

    public byte[] read(int nLen, int nTimeOut) {

        if (btType == 0x01) {
            return blePortManage.read(nLen, nTimeOut);
        } else if (btType == 0x00) {

            return classicPortManage.read(nLen, nTimeOut);
        }
        return null;
    }


    public int close() {
        if (btType == 0x01) {
            return blePortManage.close();
        } else if (btType == 0x00) {
            return classicPortManage.close();

        }
        // With no driver, close, release and available report 0 and clear does nothing.
        return 0;
    }

    public int release() {
        if (btType == 0x01) {
            return blePortManage.release();
        } else if (btType == 0x00) {
            return classicPortManage.release();
        }
        return 0;
    }

    public int available() {
        if (btType == 0x01) {
            return blePortManage.available();
        } else if (btType == 0x00) {
            return classicPortManage.available();
        }
        return 0;
    }

    public void clear() {
        if (btType == 0x01) {
            blePortManage.clear();
        } else if (btType == 0x00) {
            classicPortManage.clear();
        }
    }


}
