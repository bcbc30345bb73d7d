/*
 * Handles a tap on a row in the car-color popup list of CarSettingActivity. A normal color is
 * written into the activity's carInfo and shown in colorText. The "其他" entry instead opens an
 * MdDialog where the user types a color. The popup is dismissed in either case.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.entity.DeviceStatus;
import com.calritra.yuqiling.buletooth.utils.MdDialog;

class CarColorItemClickListener implements AdapterView.OnItemClickListener {
    final CarSettingActivity owner;

    CarColorItemClickListener(CarSettingActivity paramCarSettingActivity) {
        owner = paramCarSettingActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> item, View paramView, int paramInt, long paramLong) {
        // The adapter's rows are DeviceStatus objects, and getColor gives the label of the tapped
        // row.
        DeviceStatus itemAtPosition = (DeviceStatus) item.getItemAtPosition(paramInt);
        String curCarColor = itemAtPosition.getColor();

        // selectedColor is stored on the activity before any check, so the dialog listeners
        // created below can read it.
        owner.selectedColor = curCarColor;
        System.out.println("curCarColor:" + curCarColor);

        // The null, empty and "其他" cases are skipped, so only a real color reaches carInfo and the
        // label.
        if ((owner.selectedColor != null) && (!owner.selectedColor.equals("")) && (!owner.selectedColor.equals("其他"))) {
            this.owner.carInfo.setColor(this.owner.selectedColor);
            this.owner.colorText.setText(this.owner.selectedColor);
        }
        // 选择“其他”时弹出输入框让用户自行填写颜色
        if (this.owner.selectedColor.equals("其他")) {
            // The custom layout is filled in by ColorInputInitializer. The positive and negative
            // listeners get this listener, so they can reach the activity through it.
            MdDialog.Builder builder = new MdDialog.Builder(this.owner);
            builder.setCustomLayout(R.layout.content_dialog);
            builder.setViewCallback(new ColorInputInitializer(this));
            builder.setTitle("请输入");
            builder.setPositiveListener(new FrameInputDialogListener(this));
            builder.setNegativeListener(new CarColorButtonListener(this));
            builder.setMaxWidth(600);
            builder.build().show();
        }
        // The color list popup closes even when the input dialog opens, so the dialog is not shown
        // on top of the list.
        this.owner.popupWindow.dismiss();
    }
}
