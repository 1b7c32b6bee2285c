/*
 * Base URL and account shared as mutable statics by the network classes.
 */
package com.alrilor.net;

public class NetConstants {
    public static String BASE_URL = "https://203.0.113.10:7777/";
    public static String ACCOUNT = "ACCOUNT_PLACEHOLDER";
}
