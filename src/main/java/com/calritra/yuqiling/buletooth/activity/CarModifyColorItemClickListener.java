/*
 * Records the color of the item picked in CarSettingModifyActivity's list as selectedColor and
 * prints it to standard output; nothing else changes here.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calritra.yuqiling.buletooth.entity.DeviceStatus;

 class CarModifyColorItemClickListener implements AdapterView.OnItemClickListener {

    final CarSettingModifyActivity activity;

    CarModifyColorItemClickListener(CarSettingModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition must return a DeviceStatus, or the cast throws ClassCastException.
        DeviceStatus curDevice = (DeviceStatus) parent.getItemAtPosition(position);
        activity.selectedColor = curDevice.getColor();
        System.out.println("curCarColor:" + activity.selectedColor);
    }
}
