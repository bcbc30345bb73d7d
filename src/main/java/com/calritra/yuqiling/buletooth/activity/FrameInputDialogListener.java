package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.EditText;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.MdDialog;

/**
 * On the dialog button, copies the typed colour into carInfo and into its label.
 */
class FrameInputDialogListener implements MdDialog.ButtonListener {
    final CarColorItemClickListener listener;

    FrameInputDialogListener(CarColorItemClickListener adapter) {
        this.listener = adapter;
    }

    @Override
    public void onButtonClick(View dialogView, View contentView) {
        EditText frameEditText = (EditText) contentView.findViewById(R.id.frameText);
        // Stored exactly as typed; empty input stores an empty colour.
        this.listener.owner.carInfo.setColor(frameEditText.getText().toString());
        this.listener.owner.colorText.setText(frameEditText.getText().toString());
    }
}
