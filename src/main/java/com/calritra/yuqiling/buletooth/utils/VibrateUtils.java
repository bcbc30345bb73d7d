/*
 * Vibrates the device with an on/off pattern of durations in milliseconds.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * 震动工具类
 */
public class VibrateUtils {
    /**
     * 震动手机
     * @param activity
     * @param pattern  ：第一个参数为等待震动的时间，第二个参数为震动的时间，第三个参数为又等待震动的时间，第四个参数是震动的时间等等
     * @param isRepeat ：是否重复震动
     */
    public static void vibrate2(Activity activity, long[] pattern,boolean isRepeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Repeat index 1 loops from the first vibration length, skipping the initial wait on every
        // loop, while -1 plays the pattern once.
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }
}
