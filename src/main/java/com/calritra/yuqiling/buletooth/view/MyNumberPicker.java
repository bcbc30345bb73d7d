/*
 * NumberPicker subclass that styles each child as it is added: EditText text turns black and
 * LinearLayout backgrounds turn white. Each of the three overridden addView overloads attaches the
 * child first and then calls applyChildStyle.
 */
package com.calritra.yuqiling.buletooth.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class MyNumberPicker extends NumberPicker {

    public MyNumberPicker(Context context) {
        super(context);
    }

    public MyNumberPicker(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public MyNumberPicker(Context context, AttributeSet attr, int defStyleRes) {
        super(context, attr, defStyleRes);
    }

    /**
     * It reads no fields, so it works even while the superclass constructor is still adding
     * children; setting fixed colors is idempotent, so a child that passes through more than one
     * overload ends the same.
     */
    public void applyChildStyle(View child) {
        if (child instanceof EditText) {
            ((EditText) child).setTextColor(Color.BLACK);
        }
        if (child instanceof LinearLayout)
            ((LinearLayout) child).setBackgroundColor(Color.WHITE);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        applyChildStyle(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        applyChildStyle(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        applyChildStyle(child);
    }

}
