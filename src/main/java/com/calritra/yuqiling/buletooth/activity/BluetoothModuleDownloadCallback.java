/*
 * Handles the server reply to a Bluetooth module download request made from QuitActivity. When the
 * parsed JSON has result "1", it reads a download URL and a version code from varlist. It then
 * sends them to the activity's uiHandler as message 6666, together with the device key given at
 * construction. A parse error or a network failure cancels the activity's loadingDialog and shows
 * a short toast asking the user to retry.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BluetoothModuleDownloadCallback extends lib.net.http.client.JsonCallback {

    private final String deviceKey;
    private final QuitActivity activity;

    BluetoothModuleDownloadCallback(QuitActivity activity, String deviceKey) {
        this.activity = activity;
        this.deviceKey = deviceKey;
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        Log.i("QuitActivity", "下载蓝牙模块 :" + s);
        try {
            JSONObject object = new JSONObject(s);
            String result = object.getString("result");
            // Any result other than "1" does nothing, and the loading dialog is not cancelled.
            if (result.equals("1"))
            {
                JSONArray varlist = object.getJSONArray("varlist");
                // varlist is read by position: entry 0 must hold "url" and entry 1 must hold
                // "code". A shorter array or a missing key throws JSONException and lands in the
                // catch below.
                String apkUrl = varlist.getJSONObject(0).getString("url");
                String version = varlist.getJSONObject(1).getString("code");
                Log.i("QuitActivity", "下载蓝牙模块解析的值:" + apkUrl + " " + version);
                Message message = activity.uiHandler.obtainMessage(6666);
                Bundle bundle = new Bundle();
                bundle.putString("ID", deviceKey);
                bundle.putString("version", version);
                bundle.putString("url", apkUrl);
                message.setData(bundle);
                message.sendToTarget();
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
