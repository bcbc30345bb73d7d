/*
 * HTTP callback for the settings activity's edit-ping request. Success logs the raw body and
 * parses it as JSON; failure shows a short toast asking the user to check the network.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class EditPingCallback extends lib.net.http.client.JsonCallback {
    final SettingActivity activity;

    EditPingCallback(SettingActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(String t) {
        super.onSuccess(t);
        System.out.println("url_editPing:" + t);
        try {
            JSONObject jsonObject = new JSONObject(t);
            // The result is only read; nothing acts on it
            jsonObject.getString("result").equals("1");
        } catch (JSONException e) {
            // Malformed JSON or a missing result key is only printed here, and the user sees no
            // message.
            e.printStackTrace();
        }
    }

    public void onFailure(Throwable t, String errMsg) {
        super.onFailure(t, errMsg);
        Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
