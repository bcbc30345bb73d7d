/*
 * Sets up the custom-model input dialog once its view exists: finds the frameText field, sets its
 * hint, and applies the activity's input filter.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.MdDialog;

/**
 * 自定义型号输入对话框初始化器
 */
class ModelHintInitializer implements MdDialog.ViewCallback {
    final CarTypeClickListener owner;

    ModelHintInitializer(CarTypeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onViewReady(View view) {
        EditText editText = (EditText) view.findViewById(R.id.frameText);
        editText.setHint("您的型号");
        // setFilters replaces any filters already on the field with this single one.
        editText.setFilters(new InputFilter[]{owner.activity.inputFilter});
    }
}
