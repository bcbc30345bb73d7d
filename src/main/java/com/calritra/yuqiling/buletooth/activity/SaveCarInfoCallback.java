/*
 * Handles the reply to saving car details. A result of "0" shows the server message and keeps the
 * screen open. Any other result stores the car fields in the "loginInfo" preferences, marks
 * CarSetting as "1", opens SetModeActivity with whereActivity "1" and finishes. A network failure
 * and unreadable JSON both end in the same retry toast.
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

class SaveCarInfoCallback extends lib.net.http.client.JsonCallback {
    final CarSettingActivity activity;

    SaveCarInfoCallback(CarSettingActivity carSettingActivity) {
        this.activity = carSettingActivity;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        System.out.println("url_saveInfo:" + response);
        try {
            // The dialog is dismissed before parsing so it closes even on bad JSON. A parse error
            // shows the retry toast and leaves the screen open.
            this.activity.loadingDialog.cancel();
            JSONObject object = new JSONObject(response);
            // Both keys are read even on success, so a reply without message goes to the catch
            // block.
            String result = object.getString("result");
            String message = object.getString("message");
            // Only the exact string "0" counts as a refusal; "1", "2" or any other value continues
            // to the save.
            if (result.equals("0")) {
                Toast.makeText(this.activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                return;
            }
            SharedPreferences.Editor editor = this.activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit();
            editor.putString("CarSetting", "1");
            // BRAND_ID and FIRM_NAME are written only when getTemperature is non-empty. Otherwise
            // the earlier values under those keys stay, because the editor changes only the keys
            // it is given.
            if (!(this.activity.carInfo.getTemperature() == null || this.activity.carInfo.getTemperature().equals(""))) {
                editor.putString("BRAND_ID", this.activity.carInfo.getTemperature());
                // A missing FIRM_NAME throws before commit, so no preference changes are saved.
                editor.putString("FIRM_NAME", object.getString("FIRM_NAME"));
            }
            // Each key is filled from the carInfo getter on its own line, and readers of these
            // keys get exactly this pairing.
            editor.putString("MODEL_NAME", this.activity.carInfo.getVersion());
            editor.putString("BRAND_NAME", this.activity.carInfo.getName());
            editor.putString("VEHICLE_ID", this.activity.vehicleId3);
            editor.putString("COLOR", this.activity.carInfo.getColor());
            editor.putString("VOLTAGE", this.activity.carInfo.getBrand());
            editor.putString("TIRE_SIZE", this.activity.carInfo.getModel());
            editor.putString("LAT", String.valueOf(this.activity.latitude));
            editor.putString("LON", String.valueOf(this.activity.longitude));
            Log.e("CarSettingActivity", "latitude2" + this.activity.latitude + this.activity.longitude);
            editor.putString("CAPACITY", this.activity.carInfo.getBattery());
            editor.putString("MOTOR_POWER", this.activity.carInfo.getPower());
            editor.putString("MAX_SPEED", this.activity.carInfo.getSpeed());
            editor.putString("LOCATION", this.activity.carInfo.getGear());
            editor.putString("FRAMENUM", this.activity.carInfo.getStatus());
            editor.putString("BUY_TIME", this.activity.carInfo.getSerial());
            editor.putString("DEALER", this.activity.carInfo.getLevel());
            editor.putString("DEALER_PHONE", this.activity.carInfo.getCapacity());
            // commit writes synchronously, so SetModeActivity, started below, already sees the new
            // values.
            editor.commit();
            Intent intent = new Intent();
            intent.setClass(this.activity, SetModeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("whereActivity", "1");
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
            this.activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        // The dialog is also closed on this path, before the retry toast.
        this.activity.loadingDialog.cancel();
        Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
