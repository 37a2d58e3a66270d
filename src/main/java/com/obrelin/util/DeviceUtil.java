package com.obrelin.util;

/**
 * Keeps the difference between the server's clock and this device's, so that message time
 * stamps follow the server. Times are in seconds.
 */
public class DeviceUtil {

    private static long timeOffset = 0;

    /**
     * @param serverTime the server's current time in seconds, as the auth request returns it
     */
    public static void checkTime(long serverTime) {
        timeOffset = serverTime - System.currentTimeMillis() / 1000;
    }

    public static long getServerTime() {
        return System.currentTimeMillis() / 1000 + timeOffset;
    }
}
