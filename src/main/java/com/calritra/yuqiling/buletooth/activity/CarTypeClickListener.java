/*
 * Confirm button of the model picker popup. A normal selection is written to the car info and the
 * label, while "其他" opens a text-entry dialog for a custom model.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.MdDialog;

/**
 * 选择型号点击事件监听器
 */
class CarTypeClickListener implements View.OnClickListener {
    final CarSettingActivity activity;

    CarTypeClickListener(CarSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedId != null && !activity.selectedId.equals("") && !activity.selectedId.equals("其他")) {
            // selectedId fills both the version field and the label, while selectedName fills the
            // mode field.
            activity.carInfo.setVersion(activity.selectedId);
            activity.carInfo.setMode(activity.selectedName);
            activity.modelText.setText(activity.selectedId);
        }
        if ("其他".equals(activity.selectedId)) {
            MdDialog.Builder builder = new MdDialog.Builder(activity);
            builder.setCustomLayout(R.layout.content_dialog);
            builder.setViewCallback(new ModelHintInitializer(this));
            builder.setTitle("请输入");
            builder.setPositiveListener(new FrameTextConfirmListener(this));
            builder.setNegativeListener(new NoOpViewListener(this));
            builder.setMaxWidth(600);
            builder.build().show();
        }
        // Runs on every path, so the popup closes even while the custom-model dialog stays open.
        activity.popupWindow.dismiss();
    }
}
