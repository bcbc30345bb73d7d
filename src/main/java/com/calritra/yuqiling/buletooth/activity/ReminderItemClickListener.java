/*
 * Item click handler for NewsActivity's reminder list. The tapped StringPair's value picks the
 * screen to open: "0" opens OverchargeActivity and "1" opens UnderchargingActivity.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calritra.yuqiling.buletooth.entity.StringPair;

class ReminderItemClickListener implements AdapterView.OnItemClickListener {
    ReminderItemClickListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long _id) {
        StringPair item = (StringPair) this.activity.reminderList.get(position);
        Intent intent = null;
        // Any other value opens nothing. getValue() must not be null, or equals throws. The item
        // is read from reminderList by position, so that list must keep the adapter's order.
        if (item.getValue().equals("0")) {
            intent = new Intent(this.activity, OverchargeActivity.class);
            this.activity.startActivity(intent);
        } else {
            if (item.getValue().equals("1")) {
                intent = new Intent(this.activity, UnderchargingActivity.class);
                this.activity.startActivity(intent);
            }

        }
        return ;
    }

    final NewsActivity activity;
}
