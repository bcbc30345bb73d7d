/*
 * Handles the reply to deleting one pushed message on the news screen. It keeps the DeviceConfig
 * it was built for, so that on success exactly that entry leaves the activity's messageList. A
 * transport failure and an unreadable reply both show the retry toast.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import com.calritra.yuqiling.buletooth.entity.DeviceConfig;

import org.json.JSONException;
import org.json.JSONObject;

import lib.net.http.client.JsonCallback;

class NewsDeleteCallback extends JsonCallback {
    final NewsActivity activity;
    /**
     * The entry to drop. List.remove(Object) matches it, so DeviceConfig.equals decides which
     * element goes.
     */
    final DeviceConfig push;

    NewsDeleteCallback(NewsActivity activity, DeviceConfig push) {
        this.activity = activity;
        this.push = push;
    }

    /**
     * "0" shows the server message. "1" drops the row this request deleted. Any other code changes
     * nothing.
     * Only JSONException is caught.
     */
    @Override public void onSuccess(String result) {
        super.onSuccess(result);
        // The raw reply is printed to standard output, not Log.
        System.out.println("url_delOnePush:" + result);
        try {
            JSONObject json = new JSONObject(result);
            String code = json.getString("result");
            if (code.equals("0")) {
                // A "0" reply without "message" throws and shows the retry toast instead.
                Toast.makeText(activity.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (code.equals("1")) {
                // A repeated reply finds the row gone and removes nothing more.
                if (activity.messageList.remove(push)) {
                    activity.messageAdapter.notifyDataSetChanged();
                }
                // Cleared even when remove found nothing.
                activity.selectedIndex = -1;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override public void onFailure(Throwable t, String s) {
        super.onFailure(t, s);
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
