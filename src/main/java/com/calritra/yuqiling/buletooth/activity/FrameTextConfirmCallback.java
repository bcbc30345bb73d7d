/*
 * MdDialog button listener that reads the text typed into the dialog's frameText field and stores
 * it as the car colour, both in the activity's carInfo and in its colorText label.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.EditText;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.MdDialog;

class FrameTextConfirmCallback implements MdDialog.ButtonListener {
    final CarSettingClickListener listener;

    FrameTextConfirmCallback(CarSettingClickListener listener) {
        this.listener = listener;
    }

    @Override  // com.calritra.yuqiling.buletooth.utils.MdDialog$ButtonListener
    public void onButtonClick(View view, View contentView) {
        EditText frameText = (EditText) contentView.findViewById(R.id.frameText);
        // The text is stored as typed, with no check, so an empty field clears the colour.
        this.listener.activity.carInfo.setColor(frameText.getText().toString());
        this.listener.activity.colorText.setText(frameText.getText().toString());
    }
}
