/*
 * Formats a millisecond duration as clock text for the gallery.
 */
package com.fenvolin.videolib.gallery.utils;

import java.util.Locale;

public class SmartTimeUtils {

    /**
     * 毫秒 -> "m:ss"，一小时以上 "h:mm:ss"
     */
    public static String getTimeStr(long durationMs) {
        // Partial seconds are dropped: 3,725,000 ms gives h=1, m=2, s=5, so "1:02:05", and 65,000
        // ms gives "1:05".
        long seconds = durationMs / 1000;
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%d:%02d", m, s);
    }
}
