package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.EditText;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.MdDialog;

class FrameTextConfirmListener implements MdDialog.ButtonListener {
    final CarTypeClickListener listener;

    FrameTextConfirmListener(CarTypeClickListener this$0) {
        listener = this$0;
    }

    /**
     * Stores the typed frame number as the car's model and shows it.
     */
    @Override
    public void onButtonClick(View v, View dialog) {
        EditText frameText = (EditText) dialog.findViewById(R.id.frameText);
        listener.activity.carInfo.setFrameNumber(frameText.getText().toString());
        // The model code is cleared so an old code is not kept with the new frame number. Empty
        // input is stored as "".
        listener.activity.carInfo.setModelCode("");
        listener.activity.modelText.setText(frameText.getText().toString());
    }
}
