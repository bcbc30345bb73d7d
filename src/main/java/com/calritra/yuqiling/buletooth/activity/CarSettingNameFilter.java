/*
 * Drops a single typed space from a text field's input, while returning null keeps any other input
 * exactly as entered.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 过滤名字中输入的空格
 */
class CarSettingNameFilter implements InputFilter {
    final CarSettingActivity activity;

    CarSettingNameFilter(CarSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only a source that equals " " is replaced with "", so pasting "a b" keeps the inner
        // space.
        return source.equals(" ") ? "" : null;
    }
}
