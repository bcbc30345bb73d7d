/*
 * Confirm handler for a text-entry dialog opened from the car-model list. It copies the typed text
 * into the car info's version, clears its mode and shows the text in the model label.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.EditText;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.MdDialog;

class DialogConfirmEditListener implements MdDialog.ButtonListener {
    final CarModelItemClickListener listener;

    DialogConfirmEditListener(CarModelItemClickListener listener) {
        this.listener = listener;
    }

    public void onButtonClick(View dialog, View btnDialog) {
        EditText frameText = (EditText) btnDialog.findViewById(R.id.frameText);
        this.listener.activity.carInfo.setVersion(frameText.getText().toString());
        // The mode becomes an empty string, so a free-typed model carries no mode value.
        this.listener.activity.carInfo.setMode("");
        this.listener.activity.modelText.setText(frameText.getText().toString());
    }
}
