/*
 * Formats timestamps and durations as text.
 */
package com.tellavo.mediaplayer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static String getTime(long millis) {
        // Uses the device's default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 秒数转时长文字：不足一小时为 mm:ss，否则 HH:mm:ss
     */
    public static String sToHMS(int seconds) {
        // For 3725 seconds: h = 1, 3725 % 3600 = 125 gives m = 2, s = 5, so "01:02:05"; 59 gives h
        // = 0 and therefore "00:59".
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
