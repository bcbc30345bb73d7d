/*
 * Response handler for a ChangeBackgroundActivity request: on success it prints the body and
 * parses its "result" field, and on failure it shows a short toast through the application
 * context.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class ModeChangeCallback extends lib.net.http.client.JsonCallback {

    final ChangeBackgroundActivity activity;

    ModeChangeCallback(ChangeBackgroundActivity changeBackgroundActivity) {
        super();
        activity = changeBackgroundActivity;
    }

    public void onSuccess(String s) {
        super.onSuccess(s);
        System.out.println((new StringBuilder("url_saveFreeStetting:")).append(s).toString());
        try {
            // Malformed JSON or a missing "result" key throws JSONException, which is caught below
            // and only printed.
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getString("result").equals("1")) {

            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        // The application context is used, so the toast does not depend on the activity window.
        Toast.makeText(activity.getApplicationContext(), "\u64CD\u4F5C\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u540E\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
    }
}
