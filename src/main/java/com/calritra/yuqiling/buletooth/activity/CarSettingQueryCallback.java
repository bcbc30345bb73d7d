/*
 * Fills the car setting screen from a query reply. On result "1" it copies each returned key into
 * the activity's string fields, shows them in the text and edit views with unit suffixes, and
 * passes four of them to vehicleInfo; otherwise it shows the server's message. The loading dialog
 * is closed in both the success and failure paths.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import com.calritra.yuqiling.buletooth.utils.ToastUtils;

import lib.net.http.client.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CarSettingQueryCallback extends JsonCallback {
    final CarSettingModifyActivity activity;

    CarSettingQueryCallback(CarSettingModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        // 解析查询结果，进行显示
        System.out.println("获得车辆设置信息接口" + response);
        try {
            // Cancelled before parsing so the dialog closes even when the reply is not JSON.
            activity.loadingDialog.cancel();
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("result").equals("1")) {
                // 获取车辆信息成功，对界面进行显示

                activity.brandValue = jsonObject.getString("BRAND_NAME");
                // Each getString throws on a missing key, so a reply lacking one field stops
                // partway with the earlier fields already assigned and no view updated; the catch
                // then shows the failure toast.
                activity.modelValue = jsonObject.getString("MODEL_NAME");
                activity.frameValue = jsonObject.getString("FRAMENUM");
                activity.colorValue = jsonObject.getString("COLOR");
                activity.voltageValue = jsonObject.getString("VOLTAGE");
                activity.tyreValue = jsonObject.getString("TIRE_SIZE");
                activity.batteryValue = jsonObject.getString("CAPACITY");
                activity.powerValue = jsonObject.getString("MOTOR_POWER");
                activity.speedValue = jsonObject.getString("MAX_SPEED");
                activity.addressValue = jsonObject.getString("LOCATION");
                activity.sellerValue = jsonObject.getString("DEALER");
                activity.telValue = jsonObject.getString("DEALER_PHONE");
                activity.buyDateValue = jsonObject.getString("BUY_TIME");
                // Units are appended only for display, e.g. a VOLTAGE of "48" shows as 48V while
                // voltageValue keeps the bare "48".
                activity.brandText.setText(activity.brandValue);
                activity.frameText.setText(activity.frameValue);
                activity.modelText.setText(activity.modelValue);
                activity.voltageText.setText(activity.voltageValue + "V");
                activity.tyreText.setText(activity.tyreValue + "寸");
                activity.colorText.setText(activity.colorValue);
                activity.buyDateText.setText(activity.buyDateValue);
                activity.batteryText.setText(activity.batteryValue + "AH");
                activity.powerText.setText(activity.powerValue + "W");
                activity.telEdit.setText(activity.telValue);
                activity.sellerEdit.setText(activity.sellerValue);
                activity.addressText.setText(activity.addressValue);

                // vehicleInfo receives the voltage, tyre, capacity and power strings through the
                // setters as written here.
                activity.vehicleInfo.setBrand(activity.voltageValue);
                activity.vehicleInfo.setModel(activity.tyreValue);
                activity.vehicleInfo.setBattery(activity.batteryValue);
                activity.vehicleInfo.setPower(activity.powerValue);

            } else {
                ToastUtils.showToast(activity.context, jsonObject.getString("message"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity.context, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable t, String s) {
        super.onFailure(t, s);
        Toast.makeText(activity.context, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        activity.loadingDialog.cancel();

        activity.loadingDialog.cancel();
    }
}
