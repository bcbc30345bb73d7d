/*
 * Dialog button listener that stores a CarColorItemClickListener but ignores every click, because
 * onButtonClick has an empty body.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

class CarColorButtonListener implements com.calritra.yuqiling.buletooth.utils.MdDialog.ButtonListener {
    final CarColorItemClickListener itemClickListener;

    CarColorButtonListener(CarColorItemClickListener caradapter) {
        super();
        itemClickListener = caradapter;
    }


    public void onButtonClick(View v, View editText) {
    }
}
