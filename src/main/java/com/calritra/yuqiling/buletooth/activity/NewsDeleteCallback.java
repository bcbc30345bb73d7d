package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import lib.net.http.client.JsonCallback;

class NewsDeleteCallback extends JsonCallback {
    final NewsActivity activity;

    NewsDeleteCallback(NewsActivity activity) {
        this.activity = activity;
    }

    /**
     * "0" shows the server message. "1" drops the selected row. Any other code changes nothing.
     * Only JSONException is caught.
     */
    @Override public void onSuccess(String result) {
        super.onSuccess(result);
        System.out.println("url_delOnePush:" + result);
        try {
            JSONObject json = new JSONObject(result);
            String code = json.getString("result");
            if (code.equals("0")) {
                Toast.makeText(activity.getApplicationContext(), json.getString("message"), 0).show();
            } else if (code.equals("1")) {
                // selectedIndex must still index messageList. -1 means no row is pending.
                if (activity.selectedIndex != -1) {
                    System.out.println("deletePosition=" + activity.selectedIndex);
                    activity.messageList.remove(activity.selectedIndex);
                    activity.messageAdapter.notifyDataSetChanged();
                }
                // Reset after every "1" reply, so a repeated reply removes nothing more.
                activity.selectedIndex = -1;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override public void onFailure(Throwable t, String s) {
        super.onFailure(t, s);
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", 0).show();
    }
}
