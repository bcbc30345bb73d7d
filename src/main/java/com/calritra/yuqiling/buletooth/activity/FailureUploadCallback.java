/*
 * Handles the reply to uploading one fault picture. On success it appends the server's stored name
 * to the activity's comma-separated pictureNames; on a request failure it resets the picture row
 * two seconds later.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.Handler;
import android.widget.Toast;

import lib.net.http.client.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传故障图片回调
 */
class FailureUploadCallback extends JsonCallback {
    final FailureReportingActivity activity;

    FailureUploadCallback(FailureReportingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        System.out.println("ur_saveImageAndroid:" + response);
        try {
            activity.loadingDialog.cancel();
            JSONObject json = new JSONObject(response);
            String result = json.getString("result");
            // A result of "0" only shows the message and leaves pictureNames unchanged.
            if (result.equals("0")) {
                Toast.makeText(activity.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
            } else {
                // A comma is added only between names, so after uploads returning "a.jpg" and then
                // "b.jpg", pictureNames reads "a.jpg,b.jpg".
                if (activity.pictureNames.equals("")) {
                    activity.pictureNames += json.getString("returnNameString");
                    System.out.println("图片是否上传1  " + activity.pictureNames);
                } else {
                    activity.pictureNames += "," + json.getString("returnNameString");
                    System.out.println("图片是否上传2  " + activity.pictureNames);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable t, String response) {
        super.onFailure(t, response);
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        // new Handler() binds to the Looper of the thread that calls onFailure, and that Looper
        // runs FailureImageRefresher after 2000 ms.
        new Handler().postDelayed(new FailureImageRefresher(this), 2000L);
    }
}
