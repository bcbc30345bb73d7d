/*
 * Item click handler for CarSettingActivity's power popup list. The tapped DeviceStatus's power is
 * stored in selectedPower and copied to carInfo and powerText only when it is a real value. The
 * popup is closed in every case.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calritra.yuqiling.buletooth.entity.DeviceStatus;

class PowerItemClickListener implements AdapterView.OnItemClickListener {
    PowerItemClickListener(CarSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceStatus ds = (DeviceStatus) parent.getItemAtPosition(position);
        this.activity.selectedPower = ds.getPower();

        System.out.println("curCarPower:" + this.activity.selectedPower);
        // Null, an empty string and "其他" leave carInfo and the shown text unchanged, while
        // selectedPower still holds the tapped value.
        if (this.activity.selectedPower != null && !this.activity.selectedPower.equals("") && !this.activity.selectedPower.equals("其他")) {
            this.activity.carInfo.setPower(this.activity.selectedPower);
            this.activity.powerText.setText(this.activity.selectedPower);
        }
        this.activity.popupWindow.dismiss();
    }

    final CarSettingActivity activity;
}
