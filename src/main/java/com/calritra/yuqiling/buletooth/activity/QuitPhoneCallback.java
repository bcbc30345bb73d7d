/*
 * Handles the reply to a phone lookup request from QuitActivity. Result "0" stores the returned
 * PHONE value in the activity and signals uiHandler with message 2333. Parse errors and network
 * failures cancel the loading dialog and show a retry toast.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class QuitPhoneCallback extends lib.net.http.client.JsonCallback {

    private final String deviceKey;
    private final QuitActivity activity;

    QuitPhoneCallback(QuitActivity activity, String deviceKey) {
        this.activity = activity;
        this.deviceKey = deviceKey;
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        Log.i("QuitActivity", "测试接口:" + s);
        try {
            JSONObject object = new JSONObject(s);
            // getString throws JSONException when result is missing, which lands in the catch
            // below.
            String result = object.getString("result");
            if (result.equals("0"))
            {
                // phoneNumber is set before the message is sent, so the handler finds it already
                // filled when it runs.
                activity.phoneNumber = object.getString("PHONE");
                activity.uiHandler.obtainMessage(2333).sendToTarget();
            } else {
                // Any result other than "0" requests vehicle info with the same key and then cancels
                // the loading dialog.
                activity.requestVehicleInfo(deviceKey);
                activity.loadingDialog.cancel();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.loadingDialog.cancel();
            Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable ex, String isOnCallback) {
        super.onFailure(ex, isOnCallback);
        activity.loadingDialog.cancel();
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
