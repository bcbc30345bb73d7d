/*
 * Converts dp and sp to pixels with the context's display metrics.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp and sp to pixels with the context's display metrics.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive sizes to nearest: 3 dp at density 1.5
        // gives 4.5, which becomes 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
