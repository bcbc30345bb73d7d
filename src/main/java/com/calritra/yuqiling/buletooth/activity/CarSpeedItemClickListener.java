/*
 * Stores the speed of the tapped list entry in the car-setting screen's selectedSpeed field and
 * prints it.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calritra.yuqiling.buletooth.entity.DeviceStatus;

class CarSpeedItemClickListener implements AdapterView.OnItemClickListener {
    final CarSettingActivity carSettingActivity;

    CarSpeedItemClickListener(CarSettingActivity carSettingActivity) {
        this.carSettingActivity = carSettingActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long    id) {
        // The list adapter must hold DeviceStatus items; any other item type makes this cast throw
        // ClassCastException.
        DeviceStatus deviceStatus = (DeviceStatus)parent.getItemAtPosition(position);
        carSettingActivity.selectedSpeed=deviceStatus.getSpeed();
        System.out.println("curCarSpeed:" + carSettingActivity.selectedSpeed);
    }
}
