/*
 * Formats epoch milliseconds with the given pattern, using a new SimpleDateFormat per call in the
 * default locale and time zone.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(long time, String format) {
        Date t = new Date(time);
        SimpleDateFormat sd = new SimpleDateFormat(format);
        return sd.format(t);
    }
}
