/*
 * Validates phone strings: null gives false, and matches() requires the whole string to fit.
 */
package com.calritra.yuqiling.buletooth.utils;

/**
 * 手机号工具类
 */
public class PhoneUtils {

    /**
     * 11 位大陆手机号：1 开头，第二位 3-9
     */
    public static boolean isMobileNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
