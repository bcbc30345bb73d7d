/*
 * Handles the car-model request for CarSettingActivity. On success it logs the body, has the
 * activity parse it, and only then opens the model picker. On failure it shows a network-error
 * toast.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import lib.net.http.client.JsonCallback;

class CarModelCallback extends JsonCallback {
    final CarSettingActivity carSettingActivity;

    CarModelCallback(CarSettingActivity carSettingActivity) {
        this.carSettingActivity = carSettingActivity;
    }

    /**
     * 请求成功后回调
     */
    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        System.out.println("url_getCarModel:" + response);
        carSettingActivity.parseModelResponse(response);
        //显示车型选择框
        carSettingActivity.showModelPopup();
    }

    @Override
    public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        Toast.makeText(carSettingActivity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
