package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;
import android.widget.Toast;

import com.calritra.yuqiling.buletooth.utils.BleHelper;

import org.json.JSONException;
import org.json.JSONObject;

class PhoneMacCallback extends d.d.a.a.f_2 {

    final HomePageActivity activity;

    PhoneMacCallback(HomePageActivity homepageactivity) {
        super();
        activity = homepageactivity;
    }

    /**
     * Only a result of "1" updates BleHelper.lastMac. Other results, a missing key or malformed
     * JSON leave it unchanged.
     */
    public void a(String s) {
        super.a(s);
        Log.i("HomePageActivity", "\u6D4B\u8BD5\u63A5\u53E3getPhoneMac:" + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getString("result").equals("1")) {
                String mac = jsonObject.getString("PHONE_MAC");
                // An address sent as the text "null" or as an empty string clears the stored
                // address to "".
                if(mac != null && !mac.equals("null") && ! mac.equals("")){
                    BleHelper.lastMac = mac;
                }else{
                    BleHelper.lastMac= "";
                }
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    /**
     * Failure only shows a toast, and lastMac keeps its previous value.
     */
    public void b(Throwable throwable, String s) {
        super.b(throwable, s);
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
