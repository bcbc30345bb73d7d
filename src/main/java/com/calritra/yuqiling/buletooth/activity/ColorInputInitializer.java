/*
 * Sets up the free-text color dialog opened by CarColorItemClickListener. Once the dialog view
 * exists, it adds a hint to the frameText field and applies CarSettingActivity's input filter.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.MdDialog;

class ColorInputInitializer implements MdDialog.ViewCallback {
    final CarColorItemClickListener owner;

    ColorInputInitializer(CarColorItemClickListener paramCarColorItemClickListener) {
        owner = paramCarColorItemClickListener;
    }

    @Override
    public void onViewReady(View view) {
        EditText colorText = (EditText) view.findViewById(R.id.frameText);
        colorText.setHint("您车的颜色");
        // owner.owner is the CarSettingActivity. setFilters replaces any filters the field already
        // had, so only the activity's inputFilter applies.
        colorText.setFilters(new InputFilter[]{this.owner.owner.inputFilter});
    }
}
