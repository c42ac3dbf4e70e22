package com.ixlevan.pal.impl.utils;

/** Time unit conversions between the native core (seconds) and Android (milliseconds). */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static long secondsToMillis(long seconds) {
        return seconds * 1000L;
    }
}
