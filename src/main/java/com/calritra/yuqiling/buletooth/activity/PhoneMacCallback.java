/*
 * Handles the response that returns the stored phone MAC: on result "1" it puts PHONE_MAC into the
 * static BleHelper.lastMac, and in the QuitActivity form it then requests checksum verification.
 * Each constructor sets exactly one of activity and quitActivity, and onFailure picks its toast by
 * which one is non-null.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;
import android.widget.Toast;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.BleHelper;

import org.json.JSONException;
import org.json.JSONObject;

class PhoneMacCallback extends lib.net.http.client.JsonCallback {

    final HomePageActivity activity;
    final QuitActivity quitActivity;
    final String pendingValue;

    /**
     * HomePageActivity form: quitActivity stays null, so success stops after updating lastMac.
     */
    PhoneMacCallback(HomePageActivity homepageactivity) {
        super();
        activity = homepageactivity;
        quitActivity = null;
        pendingValue = null;
    }

    /**
     * QuitActivity's form: after storing the phone MAC it calls requestChecksumVerify with the
     * value given here.
     */
    PhoneMacCallback(QuitActivity quitActivity, String value) {
        activity = null;
        this.quitActivity = quitActivity;
        this.pendingValue = value;
    }

    /**
     * Only a result of "1" updates BleHelper.lastMac (and, for QuitActivity, goes on to the
     * checksum request). Other results, a missing key or malformed JSON leave it unchanged.
     */
    public void onSuccess(String s) {
        super.onSuccess(s);
        Log.i("HomePageActivity", "\u6D4B\u8BD5\u63A5\u53E3getPhoneMac:" + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getString("result").equals("1")) {
                // A missing PHONE_MAC key throws here, so lastMac is left unchanged and
                // requestChecksumVerify is not called.
                String mac = jsonObject.getString("PHONE_MAC");
                // The literal string "null" counts as empty: {"result":"1","PHONE_MAC":"null"}
                // sets lastMac to "".
                if(mac != null && !mac.equals("null") && ! mac.equals("")){
                    BleHelper.lastMac = mac;
                }else{
                    BleHelper.lastMac= "";
                }
                if (quitActivity != null) {
                    quitActivity.requestChecksumVerify(pendingValue);
                }
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        // QuitActivity's toast text comes from the la_red_falla resource; returning stops the null
        // activity field from being used below.
        if (quitActivity != null) {
            Toast.makeText(quitActivity.getApplicationContext(), quitActivity.getResources().getString(R.string.la_red_falla), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
