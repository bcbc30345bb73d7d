/*
 * Handles the server's answer to a message state update from ListNewActivity. On result "1" the
 * item at selectedPosition gets region "1" and the list redraws. On "0" the server's message is
 * shown as a toast.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import com.calritra.yuqiling.buletooth.entity.DeviceConfig;

import org.json.JSONException;
import org.json.JSONObject;

import lib.net.http.client.JsonCallback;

class ListNewUpdateStateCallback extends JsonCallback {
    final ListNewActivity activity;

    ListNewUpdateStateCallback(ListNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        System.out.println("url_updState:" + response);
        try {
            JSONObject object = new JSONObject(response);
            String result = object.getString("result");

            if (result.equals("0")) {
                String message = object.getString("message");
                Toast.makeText(activity.getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
            } else if (result.equals("1")) {
                // A selectedPosition of -1 means no item is pending, so nothing is marked.
                if (activity.selectedPosition != -1) {
                    DeviceConfig info = activity.messages.get(activity.selectedPosition);
                    info.setRegion("1");
                    activity.adapter.notifyDataSetChanged();
                }
            }
            // After any parsed reply the pending item is cleared, so a later reply cannot mark it
            // again; a JSONException skips this reset.
            activity.selectedPosition = -1;
            activity.pushMessageId = "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        // A failure keeps selectedPosition and pushMessageId as they were.
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

}
