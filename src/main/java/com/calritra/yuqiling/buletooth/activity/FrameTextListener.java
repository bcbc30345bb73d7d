package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.EditText;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.MdDialog;

class FrameTextListener implements MdDialog.ButtonListener {
    final CarColorClickListener listener;

    FrameTextListener(CarColorClickListener carColorClickListener) {
        this.listener = carColorClickListener;
    }

    @Override // com.calritra.yuqiling.buletooth.utils.MdDialog.ButtonListener
    public void onButtonClick(View view, View view2) {
        // view2 is the dialog content holding R.id.frameText; the same text, empty included, goes
        // to vehicleInfo and is shown in colorText.
        EditText editText = (EditText) view2.findViewById(R.id.frameText);
        this.listener.activity.vehicleInfo.setColor(editText.getText().toString());
        this.listener.activity.colorText.setText(editText.getText().toString());
    }
}
