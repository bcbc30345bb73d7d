/*
 * Opens BreakdownDetailsActivity for the clicked record. The firmware value is passed as extra "i"
 * and copied to faultContent, the serial number goes to faultId and the hardware version to
 * faultDate.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calritra.yuqiling.buletooth.entity.DeviceSettings;

 class FaultRecordItemClickListener implements AdapterView.OnItemClickListener {

    final FaultRecordActivity activity;

    FaultRecordItemClickListener(FaultRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is used directly as the index into records, so the adapter must show
        // records in the same order.
        DeviceSettings device = activity.records.get(position);
        Intent intent = new Intent(activity, BreakdownDetailsActivity.class);
        intent.putExtra("i", device.getFirmware());
        activity.faultContent = device.getFirmware();
        activity.faultId = device.getSerialNumber();
        activity.faultDate = device.getHardwareVersion();
        activity.startActivity(intent);
        // Finishing right after startActivity takes the list off the back stack, so Back from the
        // details does not return to it.
        activity.finish();
    }
}
