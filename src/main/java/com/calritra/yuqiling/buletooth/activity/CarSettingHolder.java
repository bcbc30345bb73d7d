/*
 * Shows an MdDialog built on content_dialog. onViewReady sets the hint on its frameText field, the
 * positive listener reads that same field back, and the negative button goes to DismissCallback.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.EditText;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.MdDialog;

/**
 * "手动输入" in the frame-number popup: the frame number is typed into a dialog; confirm stores it
 * in carInfo (status) and frameText, cancel (DismissCallback) closes the popup.
 */
class CarSettingHolder implements View.OnClickListener {
    final CarSettingActivity activity;

    CarSettingHolder(CarSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MdDialog.Builder builder = new MdDialog.Builder(activity);
        builder.setCustomLayout(R.layout.content_dialog);
        builder.setViewCallback(new MdDialog.ViewCallback() {
            @Override
            public void onViewReady(View view) {
                // Both callbacks look the field up by R.id.frameText in the dialog's content view,
                // so content_dialog must contain an EditText with that id.
                EditText editText = view.findViewById(R.id.frameText);
                editText.setHint("您的车架号");
            }
        });
        builder.setTitle("请输入");
        builder.setPositiveListener(new MdDialog.ButtonListener() {
            @Override
            public void onButtonClick(View dialog, View contentView) {
                // The text is stored exactly as typed, with no check. An empty field writes an
                // empty status and leaves frameText blank.
                String frame = ((EditText) contentView.findViewById(R.id.frameText)).getText().toString();
                activity.carInfo.setStatus(frame);
                activity.frameText.setText(frame);
                // Confirm also closes the frame-number popup that opened this dialog, so the user
                // lands back on the settings screen.
                activity.popupWindow.dismiss();
            }
        });
        builder.setNegativeListener(new DismissCallback(this));
        builder.setMaxWidth(600);
        builder.build().show();
    }
}
