/*
 * Prepares the model input dialog view. It sets a hint asking for the model on the frameText field
 * and replaces that field's input filters with the owning activity's single inputFilter.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.MdDialog;

class ModelInputViewHandler implements MdDialog.ViewCallback {
    private final CarModelItemClickListener owner;

    ModelInputViewHandler(CarModelItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onViewReady(View view) {
        EditText editText = view.findViewById(R.id.frameText);
        editText.setHint("您的型号");
        editText.setFilters(new InputFilter[]{owner.activity.inputFilter});
    }
}
