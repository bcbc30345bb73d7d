/*
 * Prepares the car colour dialog's content view by setting a colour prompt as the hint of its
 * R.id.frameText field, the field id that FrameTextListener also reads when the button is pressed.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.EditText;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.MdDialog;

class ColorHintListener implements MdDialog.ViewCallback {
    final CarColorClickListener listener;

    ColorHintListener(CarColorClickListener carColorClickListener) {
        this.listener = carColorClickListener;
    }

    @Override // com.calritra.yuqiling.buletooth.utils.MdDialog.ViewCallback
    public void onViewReady(View view) {
        ((EditText) view.findViewById(R.id.frameText)).setHint("您车的颜色");
    }
}
