/*
 * HTTP callback that loads the vehicle PIN for the settings screen. When the JSON result is 1, it
 * reads VEHICLE_PING and shows it in pinCodeText only while pinToggle is checked. Failure shows a
 * check-network toast.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class VehiclePingCallback extends lib.net.http.client.JsonCallback {
    final SettingActivity activity;

    VehiclePingCallback(SettingActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(String t) {
        super.onSuccess(t);
        System.out.println("url_getPing:" + t);
        try {
            JSONObject jsonObject = new JSONObject(t);
            // Any result other than "1" leaves the PIN field unchanged.
            if (jsonObject.getString("result").equals("1")) {
                String vehicle_ping = jsonObject.getString("VEHICLE_PING");
                // The literal text null clears the field, as does a real PIN while the toggle is
                // off.
                if (vehicle_ping.equals("null")) {
                    this.activity.pinCodeText.setText("");
                } else if (vehicle_ping != null && !vehicle_ping.equals("null")) {
                    if (this.activity.pinToggle.isChecked()) {
                        this.activity.pinCodeText.setText(vehicle_ping);
                    } else {
                        this.activity.pinCodeText.setText("");
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON, or a missing result or VEHICLE_PING key, leaves the field as it was.
            e.printStackTrace();
        }
    }

    public void onFailure(Throwable t, String errMsg) {
        super.onFailure(t, errMsg);
        Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
