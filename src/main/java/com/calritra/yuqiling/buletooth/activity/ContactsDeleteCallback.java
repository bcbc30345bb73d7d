package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;
import android.widget.Toast;

import com.calritra.yuqiling.buletooth.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import lib.net.http.client.JsonCallback;

class ContactsDeleteCallback extends JsonCallback {
    final ContactsActivity activity;

    ContactsDeleteCallback(ContactsActivity activity) {
        this.activity = activity;
    }

    /**
     * Only result "1" counts as deleted and reloads the list. Any other code shows the server's
     * message. Bad JSON or a missing key is logged and shows the retry toast.
     */
    @Override public void onSuccess(String result) {
        super.onSuccess(result);
        Log.i("ContactsActivity", "测试接口delect" + result);
        try {
            JSONObject json = new JSONObject(result);
            String code = json.getString("result");
            if (code.equals("1")) {
                ToastUtils.showToast(activity.context, "删除成功");
                activity.loadContacts();
            } else {
                ToastUtils.showToast(activity.context, json.getString("message"));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override public void onFailure(Throwable t, String s) {
        super.onFailure(t, s);
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
