/*
 * Returns the screen's display metrics: from Android 4.2 onwards the full physical size including
 * system bars, and on older versions the area available to the app.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕工具类
 */
public class DisplayUtils {
    /**
     * 得到屏幕尺寸信息
     * @param context
     * @return
     */
    public static DisplayMetrics getDisplayMetrics(final Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics only exists from this API level, so older devices fall back to
        // getMetrics, which leaves out the system decoration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
        } else {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics;
    }
}
