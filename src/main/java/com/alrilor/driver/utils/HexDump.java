package com.alrilor.driver.utils;

/**
 * Hex text and bytes. Hex is written in upper case without separators, so "A555" can be compared
 * with toHexString's result.
 */
public class HexDump {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHexString(byte b) {
        return "" + HEX_DIGITS[(b >> 4) & 0x0F] + HEX_DIGITS[b & 0x0F];
    }

    public static String toHexString(byte[] array) {
        StringBuilder sb = new StringBuilder(array.length * 2);
        for (byte b : array) {
            sb.append(toHexString(b));
        }
        return sb.toString();
    }

    /**
     * Two hex digits give one byte, upper or lower case.
     */
    public static byte[] hexStringToByteArray(String hexString) {
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
