/*
 * Handles a tap in the battery choice list of the car setting popup. It reads the tapped
 * DeviceStatus and stores its battery as the activity's selection. When that value is real, it
 * also copies it into the car info and the battery label, then closes the popup.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calritra.yuqiling.buletooth.entity.DeviceStatus;

class CarSettingItemClickListener implements AdapterView.OnItemClickListener {
    /** The car setting activity. */
    final CarSettingActivity activity;

    /**
     * Sets the car setting activity.
     *
     * @param carSettingActivity
     *            the car setting activity
     */
    CarSettingItemClickListener(CarSettingActivity carSettingActivity) {
        activity = carSettingActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceStatus deviceStatus = (DeviceStatus) parent.getItemAtPosition(position);
        activity.selectedBattery = deviceStatus.getBattery();
        System.out.println("curCarBattery:" + activity.selectedBattery);
        // An empty string or "其他" is not written into carInfo or the label, but it stays in
        // selectedBattery, and the popup is dismissed in every case.
        if (activity.selectedBattery != null && !activity.selectedBattery.equals("") && !activity.selectedBattery.equals("其他")) {
            activity.carInfo.setBattery(activity.selectedBattery);
            activity.batteryText.setText(activity.selectedBattery);
        }
        activity.popupWindow.dismiss();
    }
}
