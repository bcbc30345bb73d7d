/*
 * Keeps the Context passed at construction in a private field.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.content.Context;

/**
 * 设备帮助类，持有创建它的界面的 Context
 */
public class DeviceHelper {
    private Context context;

    public DeviceHelper(Context context) {
        this.context = context;
    }
}
