/*
 * Prepares the custom dialog view once MdDialog reports it ready. It sets the hint on the
 * frameText field to ask for the vehicle frame number.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.EditText;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.MdDialog;

class FrameNumberInputViewHandler implements MdDialog.ViewCallback {

    final CarModelInputClickListener owner;

    FrameNumberInputViewHandler(CarModelInputClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onViewReady(View view) {
        EditText editText = view.findViewById(R.id.frameText);
        editText.setHint("您的车架号");
    }
}
