/*
 * Opens NewsDetailActivity for the tapped message, passing its getSecret value as "url". It also
 * remembers the message's getSsid and position, which ListNewUpdateStateCallback later uses to
 * mark that item.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calritra.yuqiling.buletooth.entity.DeviceConfig;

class ListNewItemClickListener implements AdapterView.OnItemClickListener {
    final ListNewActivity activity;

    ListNewItemClickListener(ListNewActivity listNewActivity) {
        this.activity = listNewActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intentDetail = new Intent();
        intentDetail.setClass(activity.getApplicationContext(), NewsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", ((DeviceConfig) this.activity.messages.get(position)).getSecret());
        this.activity.pushMessageId = ((DeviceConfig) this.activity.messages.get(position)).getSsid();
        this.activity.selectedPosition = position;
        intentDetail.putExtras(bundle);
        // Request code 1 comes back with the result of this launch.
        this.activity.startActivityForResult(intentDetail, 1);
    }
}
