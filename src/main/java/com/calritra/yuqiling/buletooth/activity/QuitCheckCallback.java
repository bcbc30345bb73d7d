/*
 * Handles the reply to QuitActivity's vehicle check request. Both paths first cancel the loading
 * dialog and set notifyOperation: false on success, true on failure. A result of "1" saves the
 * current vehicle id to the loginInfo preferences, then opens the next screen that the veh and set
 * flags choose. A result of "0" shows the server's message. On failure the user goes to the home
 * page only when ownerName equals vehicleId8; otherwise a no-network toast is shown.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class QuitCheckCallback extends lib.net.http.client.JsonCallback {
    final QuitActivity activity;

    QuitCheckCallback(QuitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        Log.i("QuitActivity", "接口url_checkVe:" + response);

        try {
            activity.notifyOperation = false;
            // The dialog is cancelled before parsing, so a malformed reply still closes it. Its
            // JSONException is only printed, and the user stays on this screen.
            activity.loadingDialog.cancel();
            JSONObject result = new JSONObject(response);
            String resultCode = result.getString("result");
            Intent intent;
            if(resultCode.equals("0")) {
                String message = result.getString("message");
                Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            } else if(resultCode.equals("1")) {
                String veh = result.getString("veh");
                String set = result.getString("set");
                SharedPreferences preferences = activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // commit writes synchronously, so the id is stored before any of the screens below
                // is started.
                editor.putString("VEHICLE_ID", activity.currentVehicleId);
                editor.putString("VEHICLE_IDTest", activity.currentVehicleId);
                editor.commit();
                // veh "0" with set "0" goes home. "0" with "1" opens SetModeActivity with
                // whereActivity "2". "1" with "1" opens CarSettingActivity. "1" with "0" starts
                // nothing and stays here.
                if(veh.equals("0") && set.equals("0")) {
                    intent = new Intent();
                    intent.setClass(activity, HomePageActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else if(veh.equals("0") && set.equals("1")) {
                    intent = new Intent(activity, SetModeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("whereActivity", "2");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.finish();
                } else if(veh.equals("1") && set.equals("1")) {
                    intent = new Intent(activity, CarSettingActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else if(veh.equals("1") && set.equals("0")) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Throwable error, String message) {
        super.onFailure(error, message);
        activity.loadingDialog.cancel();
        activity.notifyOperation = true;
        Intent intent;
        if(activity.ownerName.equals(activity.vehicleId8)) {
            intent = new Intent();
            intent.setClass(activity, HomePageActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }else {
            Toast.makeText(activity.getApplicationContext(), "没有连接网络", Toast.LENGTH_SHORT).show();
        }
    }
}
