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
            // The dialog is closed before parsing, so it also closes when the response is not
            // valid JSON.
            activity.loadingDialog.cancel();
            JSONObject jsonObject = new JSONObject(response);
            // getString throws on any missing key. Fields assigned before that key keep their new
            // values, and no view is updated.
            if (jsonObject.getString("result").equals("1")) {
                // 获取车辆信息成功，对界面进行显示

                activity.modelValue = jsonObject.getString("BRAND_NAME");
                activity.frameValue = jsonObject.getString("MODEL_NAME");
                activity.voltageValue = jsonObject.getString("FRAMENUM");
                activity.tyreValue = jsonObject.getString("COLOR");
                activity.colorValue = jsonObject.getString("VOLTAGE");
                activity.batteryValue = jsonObject.getString("TIRE_SIZE");
                activity.powerValue = jsonObject.getString("CAPACITY");
                activity.speedValue = jsonObject.getString("MOTOR_POWER");
                activity.buyDateValue = jsonObject.getString("MAX_SPEED");
                activity.addressValue = jsonObject.getString("LOCATION");
                activity.telValue = jsonObject.getString("DEALER");
                activity.sellerValue = jsonObject.getString("DEALER_PHONE");
                activity.brandValue = jsonObject.getString("BUY_TIME");
                // Units are added only for display, e.g. VOLTAGE "48" shows as "48V" and TIRE_SIZE
                // "14" as "14寸".
                activity.brandText.setText(activity.modelValue);
                activity.frameText.setText(activity.voltageValue);
                activity.modelText.setText(activity.frameValue);
                activity.voltageText.setText(activity.colorValue + "V");
                activity.tyreText.setText(activity.batteryValue + "寸");
                activity.colorText.setText(activity.tyreValue);
                activity.buyDateText.setText(activity.brandValue);
                activity.batteryText.setText(activity.powerValue + "AH");
                activity.powerText.setText(activity.speedValue + "W");
                activity.telEdit.setText(activity.sellerValue);
                activity.sellerEdit.setText(activity.telValue);
                activity.addressText.setText(activity.addressValue);

                // Only voltage, tire size, capacity and motor power go into vehicleInfo, taken
                // from the same fields the views use.
                activity.vehicleInfo.setBrand(activity.colorValue);
                activity.vehicleInfo.setModel(activity.batteryValue);
                activity.vehicleInfo.setBattery(activity.powerValue);
                activity.vehicleInfo.setPower(activity.speedValue);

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
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(activity.context, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        activity.loadingDialog.cancel();

        activity.loadingDialog.cancel();
    }
}
