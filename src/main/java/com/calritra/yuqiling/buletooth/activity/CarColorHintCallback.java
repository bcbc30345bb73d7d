/*
 * Dialog view callback that, once the dialog content view is available, sets a prompt asking for
 * the car's colour as the hint of its frameText input.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.EditText;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.MdDialog;

class CarColorHintCallback implements MdDialog.ViewCallback {
    final CarSettingClickListener listener;

    CarColorHintCallback(CarSettingClickListener ac) {
        this.listener = ac;
    }

    @Override
    public void onViewReady(View view) {
        EditText frameText = (EditText) view.findViewById(R.id.frameText);
        frameText.setHint("您车的颜色");
    }
}
