/*
 * Handles a delete tap on one PushMessageAdapter row. It reads the row's DeviceConfig at the
 * stored position, builds request parameters through the adapter and posts them to the
 * delete-one-push URL. PushDeleteCallback handles the reply.
 */
package com.calritra.yuqiling.adapter;

import android.view.View;

import com.calritra.yuqiling.buletooth.entity.DeviceConfig;
import com.calritra.yuqiling.buletooth.utils.ApiUrls;

import lib.net.http.client.HttpClient2;
import lib.net.http.client.RequestParams;

class DeleteClickListener implements View.OnClickListener {
    final PushMessageAdapter adapter;
    /**
     * Position captured when the row was bound. It indexes adapter.messages at tap time, so the
     * list must still hold that index when the tap arrives.
     */
    final int position;

    DeleteClickListener(PushMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DeviceConfig item = (DeviceConfig) adapter.messages.get(position);
        String ssid = item.getSsid();
        HttpClient2 client = new HttpClient2();
        RequestParams params = adapter.buildParams(ssid);
        client.post(ApiUrls.DEL_ONE_PUSH_URL, params, new PushDeleteCallback(this));
    }
}
