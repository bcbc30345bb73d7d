/*
 * When the MdDialog view is ready, it sets a hint on the frameText field and installs the
 * activity's inputFilter as that field's only filter.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.MdDialog;

class FrameNumberViewInitializer implements MdDialog.ViewCallback {
    final CarSettingActivity activity;

    FrameNumberViewInitializer(CarSettingActivity carSettingActivity) {
        this.activity = carSettingActivity;
    }

    @Override
    public void onViewReady(View view) {
        EditText txt = (EditText) view.findViewById(R.id.frameText);
        txt.setHint("您的型号");
        // setFilters replaces earlier filters, including any set in the layout.
        txt.setFilters(new InputFilter[]{this.activity.inputFilter});
    }
}
