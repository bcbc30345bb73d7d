package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class EditPingCallback extends d.d.a.a.f_2 {
    final SettingActivity activity;

    EditPingCallback(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * The response is only logged and parsed. Bad JSON or a missing "result" key is caught and
     * printed, and a failure shows a network toast.
     */
    public void a(String t) {
        super.a(t);
        System.out.println("url_editPing:" + t);
        try {
            JSONObject jsonObject = new JSONObject(t);
            // The result is only read; nothing acts on it
            jsonObject.getString("result").equals("1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void b(Throwable t, String errMsg) {
        super.b(t, errMsg);
        Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", 0).show();
    }
}
