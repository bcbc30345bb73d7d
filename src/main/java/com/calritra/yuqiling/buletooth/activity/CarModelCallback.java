package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import d.d.a.a.f_2;

class CarModelCallback extends f_2 {
    final CarSettingActivity carSettingActivity;

    CarModelCallback(CarSettingActivity carSettingActivity) {
        this.carSettingActivity = carSettingActivity;
    }

    /**
     * 请求成功后回调
     */
    @Override
    public void a(String response) {
        super.a(response);
        System.out.println("url_getCarModel:" + response);
        carSettingActivity.parseModelResponse(response);
        //显示车型选择框
        carSettingActivity.showModelPopup();
    }

    @Override
    public void b(Throwable throwable, String s) {
        super.b(throwable, s);
        Toast.makeText(carSettingActivity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
