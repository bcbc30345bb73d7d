/*
 * Handles the server reply to saving a failure report. It closes the activity's loading dialog,
 * parses the JSON, and then shows a toast, shows the removed-vehicle dialog, or shows a toast and
 * closes the screen, depending on the "result" field.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import lib.net.http.client.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存故障报告回调
 */
class BreakSaveCallback extends JsonCallback {
    final FailureReportingActivity activity;

    BreakSaveCallback(FailureReportingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        System.out.println("url_saveBreak:" + response);
        try {
            // The loading dialog is cancelled before parsing, so it closes even when the reply is
            // not valid JSON and the catch below only logs.
            activity.loadingDialog.cancel();
            JSONObject json = new JSONObject(response);
            String result = json.getString("result");
            if (result.equals("0")) {
                Toast.makeText(activity.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (result.equals("-1")) {
                // "-1" shows the removed-from-vehicle dialog; no toast is shown.
                activity.showRemovedDialog();
            } else {
                // Any result other than "0" or "-1" is treated as saved: the server message is
                // shown and the report screen closes.
                Toast.makeText(activity.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, String response) {
        super.onFailure(t, response);
        activity.loadingDialog.cancel();
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
