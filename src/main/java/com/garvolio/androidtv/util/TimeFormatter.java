/*
 * Formats numbers as zero-padded clock fields.
 */
package com.garvolio.androidtv.util;

import java.text.DecimalFormat;

public final class TimeFormatter
{
    /**
     * Formats a duration in milliseconds as HH:mm:ss.
     */
    public static String formatDuration(long duration)
    {
        // For 3725000 ms: hour is 1, minute is 62 - 60 = 2, second is 3725 - 3600 - 120 = 5,
        // giving 01:02:05; 100 or more hours print in full.
        long hour = (duration / 1000 / 60 / 60);
        long minute = (duration / 1000 / 60) - hour * 60;
        long second = (duration / 1000) - hour * 60 * 60 - minute * 60;

        DecimalFormat format = new DecimalFormat("00");
        return format.format(hour) + ":" + format.format(minute) + ":"
                + format.format(second);
    }

    public static String formatTwoDigits(int num)
    {
        // Pads to at least two digits, so 7 gives 07.
        DecimalFormat format = new DecimalFormat("00");
        return format.format(num);
    }

}
