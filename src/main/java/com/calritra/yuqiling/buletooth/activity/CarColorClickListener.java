/*
 * Confirm handler for the colour popup. A concrete colour is stored in vehicleInfo and shown in
 * colorText. The "其他" choice instead opens an MdDialog for free text, whose view, confirm and
 * cancel callbacks each receive this listener.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.MdDialog;

 class CarColorClickListener implements View.OnClickListener {

    final CarSettingModifyActivity activity;

    CarColorClickListener(CarSettingModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //点击确定按钮
        if (activity.selectedColor != null && !activity.selectedColor.equals("") && !activity.selectedColor.equals("其他")) {
            // Null, empty and "其他" are all excluded, so an unset selection changes nothing here.
            activity.vehicleInfo.setColor(activity.selectedColor);
            activity.colorText.setText(activity.selectedColor);
        }

        //点击其他
        if ("其他".equals(activity.selectedColor)) {
            MdDialog.Builder builder = new MdDialog.Builder(activity);
            builder.setCustomLayout(R.layout.content_dialog);
            builder.setViewCallback(new ColorHintListener(this));

            builder.setTitle("请输入");
            builder.setPositiveListener(new FrameTextListener(this));

            builder.setNegativeListener(new ViewPairListener(this));

            builder.setMaxWidth(600);
            MdDialog materialDialog = builder.build();
            materialDialog.show();
        }
        // Runs on every path, so the popup closes whether or not a colour was applied.
        activity.popupWindow.dismiss();
    }
}
