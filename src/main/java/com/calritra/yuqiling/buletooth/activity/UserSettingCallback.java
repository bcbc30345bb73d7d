package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.calritra.yuqiling.buletooth.utils.ToastUtils;

import org.json.JSONObject;

import d.d.a.a.f_2;

class UserSettingCallback extends f_2 {
    final UserSettingActivity activity;

    UserSettingCallback(UserSettingActivity userSettingActivity) {
        this.activity = userSettingActivity;
    }

    // Response body of the request
    @Override
    public void a(String str) {
        super.a(str);
        Log.i("UserSettingActivity ", str);
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Only result "1" opens HomePageActivity and finishes this screen, so Back will not
            // return here.
            if (jSONObject.getString("result").equals("1")) {
                Intent intent = new Intent();
                intent.setClass(this.activity.getApplicationContext(), HomePageActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
            } else {
                ToastUtils.showToast(this.activity, jSONObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Request failed
    @Override
    public void b(Throwable th, String str) {
        super.b(th, str);
        Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", 0).show();
    }
}
