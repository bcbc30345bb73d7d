package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class SettingRequestCallback extends d.d.a.a.f_2 {
    final SettingActivity activity;

    SettingRequestCallback(SettingActivity activity) {
        this.activity = activity;
    }

    public void a(String t) {
        super.a(t);
        System.out.println(":" + t);
        try {
            // Bad JSON or a missing "result" key is caught and only printed.
            String result = new JSONObject(t).getString("result");
            // Only "-1" reaches the handler. "1" and any other value are ignored.
            if (!result.equals("1") && result.equals("-1")) {
                this.activity.handleRejectedResult();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void b(Throwable t, String errMsg) {
        super.b(t, errMsg);
        Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", 0).show();
    }
}
