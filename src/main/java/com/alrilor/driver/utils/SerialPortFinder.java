package com.alrilor.driver.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the serial ports: the /dev nodes of every serial driver that /proc/tty/drivers lists.
 */
public class SerialPortFinder {
    private static final String TAG = "SerialPortFinder";
    private static String driversPath = "/proc/tty/drivers";

    /**
     * @return the device paths, such as /dev/ttyS0; empty when the driver list can't be read
     */
    public String[] getAllDevicesPath() {
        List<String> devices = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(driversPath));
            String line;
            while ((line = reader.readLine()) != null) {
                // Columns: driver name, device node prefix, major, minor range, type. The name may
                // hold spaces, so the columns are read from the end.
                String[] w = line.trim().split(" +");
                if (w.length >= 5 && w[w.length - 1].equals("serial")) {
                    String root = w[w.length - 4];
                    File dir = new File(root).getParentFile();
                    File[] files = dir == null ? null : dir.listFiles();
                    if (files == null) continue;
                    for (File file : files) {
                        if (file.getAbsolutePath().startsWith(root)) {
                            devices.add(file.getAbsolutePath());
                        }
                    }
                }
            }
            reader.close();
        } catch (IOException e) {
            Log.e(TAG, "getAllDevicesPath: " + e);
        }
        return devices.toArray(new String[0]);
    }
}
