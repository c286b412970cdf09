/*
 * Current Unix time in whole seconds, truncated, as text.
 */
package com.zk.chameleon.channel.utils;

public class TimeUtil {
    /** Seconds since 1970, as text. */
    public static String unixTimeString() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
