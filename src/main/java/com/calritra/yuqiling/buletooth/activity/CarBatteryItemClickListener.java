/*
 * Handles a tap in CarSettingModifyActivity's battery list by reading the tapped DeviceStatus and
 * storing its battery value in the activity's selectedBattery field.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calritra.yuqiling.buletooth.entity.DeviceStatus;

class CarBatteryItemClickListener implements AdapterView.OnItemClickListener {

    final CarSettingModifyActivity activity;

    CarBatteryItemClickListener(CarSettingModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter's items must be DeviceStatus objects, or this cast throws
        // ClassCastException.
        DeviceStatus status = (DeviceStatus) parent.getItemAtPosition(position);
        activity.selectedBattery = status.getBattery();

        System.out.println("curCarBattery:" + activity.selectedBattery);
    }

}
