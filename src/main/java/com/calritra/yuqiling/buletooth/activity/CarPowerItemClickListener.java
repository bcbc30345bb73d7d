/*
 * List item handler that records the power of the tapped DeviceStatus row in the activity's
 * selectedPower, which the confirm button applies later.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calritra.yuqiling.buletooth.entity.DeviceStatus;

class CarPowerItemClickListener implements AdapterView.OnItemClickListener {
    final CarSettingModifyActivity activity;

    CarPowerItemClickListener(CarSettingModifyActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the adapter holds DeviceStatus items; any other item type throws
        // ClassCastException.
        DeviceStatus Status = (DeviceStatus) parent.getItemAtPosition(position);
        this.activity.selectedPower = Status.getPower();
        System.out.println("curCarPower:" + this.activity.selectedPower);
    }
}
