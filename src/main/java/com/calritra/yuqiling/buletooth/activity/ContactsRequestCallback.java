/*
 * Receives the server's reply to a contacts request. A JSON result of "1" reloads the contact list
 * and closes the activity's popup; any other result shows the server's message. A network failure
 * shows a fixed retry toast.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;
import android.widget.Toast;

import com.calritra.yuqiling.buletooth.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ContactsRequestCallback extends lib.net.http.client.JsonCallback {
    ContactsRequestCallback(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String body) {
        super.onSuccess(body);
        Log.i("ContactsActivity", "" + body);
        try {
            // A malformed body or a missing key throws JSONException, which is only printed, so
            // the user gets no toast in that case.
            JSONObject jsonObject = new JSONObject(body);
            if (jsonObject.getString("result").equals("1")) {
                ToastUtils.showToast(this.activity.context, "");
                this.activity.loadContacts();
                this.activity.popupWindow.dismiss();
            } else {
                ToastUtils.showToast(this.activity.context, jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, String errorMsg) {
        super.onFailure(t, errorMsg);
        Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    final ContactsActivity activity;
}
