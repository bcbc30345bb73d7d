package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;
import android.widget.Toast;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

import org.json.JSONException;
import org.json.JSONObject;

import d.d.a.a.f_2;

/**
 * Stores the phone MAC from the response, then calls requestChecksumVerify with the value given at
 * construction.
 */
class PhoneMacCallback extends f_2 {
    final QuitActivity quitActivity;
    final String pendingValue;

    PhoneMacCallback(QuitActivity quitActivity, String value) {
        this.quitActivity = quitActivity;
        this.pendingValue = value;
    }

    @Override
    public void a(String response) {
        super.a(response);
        Log.i("QuitActivity", "测试接口getPhoneMac:" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resultCode = jsonObject.getString("result");
            // Any result other than "1" does nothing. Parse errors are only printed and
            // verification is not called.
            if (resultCode.equals("1")) {
                String mac = jsonObject.getString("PHONE_MAC");
                // A null, the text "null" or an empty MAC sets lastMac to "", so no earlier MAC is
                // kept.
                if (mac != null && !mac.equals("null") && !mac.equals("")) {
                    BleHelper.lastMac = mac;
                } else {
                    BleHelper.lastMac = "";
                }
                quitActivity.requestChecksumVerify(pendingValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b(Throwable throwable, String s) {
        super.b(throwable, s);
        Toast.makeText(quitActivity.getApplicationContext(), quitActivity.getResources().getString(R.string.la_red_falla), Toast.LENGTH_SHORT).show();
    }
}
