package com.elvitro.ilamp.ui.utils;

import java.util.Locale;

public class TimeFormatUtils {

    /**
     * Formats a duration in milliseconds as "mm:ss", or "H:mm:ss" from one hour on; e.g. 65000
     * gives "01:05".
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, secs);
    }
}
