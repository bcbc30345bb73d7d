/*
 * Handles the server reply to a join-group request from AddContactsActivity. Result "1" shows a
 * success toast and closes the activity; any other result shows the server's "message"; a network
 * failure shows a retry toast.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;
import android.widget.Toast;

import com.calritra.yuqiling.buletooth.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class JoinGroupCallback extends lib.net.http.client.JsonCallback {
    final AddContactsActivity activity;

    JoinGroupCallback(AddContactsActivity this$0) {
        activity = this$0;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        Log.i("ContactsActivity", "测试接口111:" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);

            // A missing "result" or "message" key throws JSONException, which is only printed, so
            // the user sees nothing.
            if (jsonObject.getString("result").equals("1")) {
                ToastUtils.showToast(activity, "加入成功");
                // The activity is closed only on success, so the user can retry after an error
                // message.
                activity.finish();
            } else {
                ToastUtils.showToast(activity, jsonObject.getString("message"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Throwable error, String response) {
        super.onFailure(error, response);
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

}
