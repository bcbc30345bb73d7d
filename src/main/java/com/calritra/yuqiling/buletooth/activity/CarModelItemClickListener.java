/*
 * Handles a pick in CarSettingActivity's model list popup. It stores the picked item's version and
 * mode, and copies them into carInfo and the model text unless the version is empty or "其他". For
 * "其他" it opens a text-input dialog, and it closes the popup in every case.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.entity.DeviceStatus;
import com.calritra.yuqiling.buletooth.utils.MdDialog;

class CarModelItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final CarSettingActivity activity;

    CarModelItemClickListener(CarSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceStatus deviceStatus = (DeviceStatus) parent.getItemAtPosition(position);
        activity.selectedId = deviceStatus.getVersion();
        activity.selectedName = deviceStatus.getMode();
        // A null, empty or "其他" version leaves carInfo and the shown model unchanged, though
        // selectedId and selectedName are still overwritten.
        if (activity.selectedId != null && !activity.selectedId.equals("") && !activity.selectedId.equals("其他")) {
            activity.carInfo.setVersion(activity.selectedId);
            activity.carInfo.setMode(activity.selectedName);
            activity.modelText.setText(activity.selectedId);
        }

        // "其他" asks for typed input: the dialog is built on content_dialog with
        // ModelInputViewHandler for its content, DialogConfirmEditListener on confirm and
        // NoOpDialogListener on cancel.
        if ("其他".equals(activity.selectedId)) {
            MdDialog.Builder builder = new MdDialog.Builder(activity);
            builder.setCustomLayout(R.layout.content_dialog);
            builder.setViewCallback(new ModelInputViewHandler(this));
            builder.setTitle("请输入");
            builder.setPositiveListener(new DialogConfirmEditListener(this));
            builder.setNegativeListener(new NoOpDialogListener(this));
            builder.setMaxWidth(600);
            builder.build().show();
        }
        // Runs on every path, after the input dialog has been shown for "其他".
        activity.popupWindow.dismiss();
    }
}
