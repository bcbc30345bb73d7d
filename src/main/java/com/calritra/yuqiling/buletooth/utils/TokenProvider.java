package com.calritra.yuqiling.buletooth.utils;

/**
 * The record date sent with a fault record ("record_date"), e.g. "2024-05-01 12:30:00".
 */
public class TokenProvider {

    public static String getDateString() {
        return DateFormatter.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }
}
