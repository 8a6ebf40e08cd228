/*
 * Converts milliseconds to rounded seconds and formats seconds as MM:SS or HH:MM:SS.
 */
package com.norlemex.illdvm.baijiacaifu.chat1V1Utils;

import java.math.BigDecimal;

public class TimeUtil {
    public static long toSeconds(long ms) {
        // Rounds half up after float division, so 1499 ms gives 1 and 1500 ms gives 2.
        BigDecimal bd = new BigDecimal((float) ms / 1000);
        int sec = bd.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        return sec;
    }
    public static String formatDuration(int sec) {
        if (sec <= 0) {
            return "00:00";
        } else if (sec / 60 < 60) {
            int min = sec / 60;
            sec = sec % 60;
            return padTwoDigits(min) + ":" + padTwoDigits(sec);
        } else {
            // Example: 3725 seconds gives hour 1, min 2 and remainSec 5, so 01:02:05; anything
            // from 100 hours up is clamped.
            int hour = sec / 60 / 60;
            if (hour > 99)
                return "99:59:59";
            int min = (sec - hour * 60 * 60) / 60;
            int remainSec = sec - hour * 3600 - min * 60;
            return padTwoDigits(hour) + ":" + padTwoDigits(min) + ":" + padTwoDigits(remainSec);
        }

    }

    public static String padTwoDigits(int number) {
        return number >= 0 && number < 10 ? "0" + Integer.toString(number) : ""
                + number;

    }
}
