/*
 * Confirm handler for a car-model input dialog. It copies the typed text into the activity's frame
 * field and then dismisses the activity's popup window.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.EditText;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.MdDialog;

class TextDialogConfirmListener implements MdDialog.ButtonListener {
    final CarModelInputClickListener listener;

    TextDialogConfirmListener(CarModelInputClickListener listener) {
        this.listener = listener;
    }

    public void onButtonClick(View dialog, View btnDialog) {
        // The EditText is looked up under btnDialog, the second view passed in, not under the
        // dialog view.
        this.listener.activity.frameText.setText(((EditText) btnDialog.findViewById(R.id.frameText)).getText().toString());
        this.listener.activity.popupWindow.dismiss();
    }
}
