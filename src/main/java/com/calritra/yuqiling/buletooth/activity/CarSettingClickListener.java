/*
 * Click handler for the color popup on CarSettingActivity: it applies activity.selectedColor to
 * carInfo and colorText, or opens an MdDialog for typed input when the selection equals one
 * particular string, then always dismisses the popup.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import com.calritra.yuqiling.R;

class CarSettingClickListener implements View.OnClickListener {
    final CarSettingActivity activity;

    CarSettingClickListener(CarSettingActivity carSettingActivity) {
        super();
        activity = carSettingActivity;
    }

    public void onClick(View v) {
        // Null, empty, or that particular string skips direct assignment; any other value is
        // applied as is.
        if(activity.selectedColor != null && !activity.selectedColor.equals("") && !activity.selectedColor.equals("\u5176\u4ED6"))
        {
            activity.carInfo.setColor(activity.selectedColor);
            activity.colorText.setText(activity.selectedColor);
        }
        // Constant-first equals keeps a null selection from throwing, so null only reaches the
        // dismiss below.
        if("\u5176\u4ED6".equals(activity.selectedColor))
        {
            com.calritra.yuqiling.buletooth.utils.MdDialog.Builder builder = new com.calritra.yuqiling.buletooth.utils.MdDialog.Builder(activity);
            builder.setCustomLayout(R.layout.content_dialog);
            builder.setViewCallback(new CarColorHintCallback(CarSettingClickListener.this));
            builder.setTitle("\u8BF7\u8F93\u5165");
            builder.setPositiveListener(new FrameTextConfirmCallback(CarSettingClickListener.this));
            builder.setNegativeListener(new EmptyViewsCallback(CarSettingClickListener.this));
            builder.setMaxWidth(600);
            builder.build().show();
        }
        // Runs on every path, so the popup closes whether a color was applied, the dialog opened,
        // or nothing was selected.
        activity.popupWindow.dismiss();
    }
}
