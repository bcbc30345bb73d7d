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
     * Stores the typed text as the car's model name and shows it.
     */
    @Override
    public void onButtonClick(View v, View dialog) {
        EditText frameText = (EditText) dialog.findViewById(R.id.frameText);
        listener.activity.carInfo.setVersion(frameText.getText().toString());
        // The model id is cleared so an old id is not kept with the new model name. Empty
        // input is stored as "".
        listener.activity.carInfo.setMode("");
        listener.activity.modelText.setText(frameText.getText().toString());
    }
}
