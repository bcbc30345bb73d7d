/*
 * Handles the server's JSON reply to a delete request. Result "1" restarts CarSettingActivity and
 * finishes SetModeActivity. Any other result toasts the server's message, and bad JSON or a
 * network failure shows the same retry toast.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import lib.net.http.client.JsonCallback;

/**
 * SetModeActivity's answer to deletInfo (back from the mode choice after the vehicle details were
 * saved): result "1" goes back to CarSettingActivity to enter the details again.
 */
class DeleteInfoCallback extends JsonCallback {
    final SetModeActivity activity;

    DeleteInfoCallback(SetModeActivity setModeActivity) {
        this.activity = setModeActivity;
    }

    @Override
    public void onSuccess(String str) {
        super.onSuccess(str);
        System.out.println("url_deletInfo:" + str);
        try {
            JSONObject jSONObject = new JSONObject(str);
            // getString throws JSONException when "result" is missing. That lands in the catch, so
            // the user sees the network toast rather than a server message.
            if (jSONObject.getString("result").equals("1")) {
                Intent intent = new Intent();
                intent.setClass(this.activity, CarSettingActivity.class);
                this.activity.startActivity(intent);
                // Finishing after startActivity removes SetModeActivity from the back stack, so
                // Back from CarSettingActivity does not come here.
                this.activity.finish();
            } else {
                // A reply with neither result "1" nor a "message" key also throws here and ends in
                // the catch's toast.
                Toast.makeText(this.activity.getApplicationContext(), jSONObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable th, String str) {
        super.onFailure(th, str);
        Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
