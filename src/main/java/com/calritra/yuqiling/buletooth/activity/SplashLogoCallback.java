/*
 * Handles the splash screen's logo request and then opens StartActivity and finishes the splash
 * screen, passing "logo", "memberId" and "VEHICLE_ID" in a bundle. Result "1" saves the server's
 * LOGO under LOGO_URL in preferences and passes it on. Result "0" and a JSONException both pass an
 * empty logo. Any other result value starts nothing, and a network failure only shows a toast.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import lib.net.http.client.JsonCallback;

class SplashLogoCallback extends JsonCallback {
    final SplashActivity activity;

    SplashLogoCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        System.out.println("url_getLogo:" + response);
        try {
            JSONObject object = new JSONObject(response);
            // getString throws JSONException when "result" is missing. The catch then opens
            // StartActivity without a logo.
            String result = object.getString("result");

            // The two branches differ only in VEHICLE_ID. A non-empty vehicleId is sent as "", and
            // an empty one is sent as itself, so both send "".
            if (result.equals("0")) {
                if (!activity.vehicleId.equals("")){
                    Intent intent = new Intent();
                    intent.setClass(activity, StartActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("logo", "");
                    bundle.putString("memberId", activity.memberId);
                    bundle.putString("VEHICLE_ID", "");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.finish();
                }else if (activity.vehicleId.equals("")){
                    Intent intent = new Intent();
                    intent.setClass(activity, StartActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("logo", "");
                    bundle.putString("memberId", activity.memberId);
                    bundle.putString("VEHICLE_ID", activity.vehicleId);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else if (result.equals("1")) {
                // A missing "LOGO" key also throws and falls to the same catch.
                activity.logoUrl = object.getString("LOGO");
                // Kept for a later start without a login, which hands on LOGO_URL.
                activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("LOGO_URL", activity.logoUrl).commit();
                System.out.println("logo=" + activity.logoUrl);
                Intent intent = new Intent();
                intent.setClass(activity, StartActivity.class);
                Bundle bundle = new Bundle();
                // Only this path hands on the server's logo; memberId and vehicleId come from the
                // activity unchanged.
                bundle.putString("logo", activity.logoUrl);
                bundle.putString("memberId", activity.memberId);
                bundle.putString("VEHICLE_ID", activity.vehicleId);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // After a parse error the user still moves on, with an empty logo and the activity's
            // own vehicle id.
            Intent intent = new Intent();
            intent.setClass(activity, StartActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("logo", "");
            bundle.putString("memberId", activity.memberId);
            bundle.putString("VEHICLE_ID", activity.vehicleId);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        // There is no navigation here, so the splash screen stays open behind the toast.
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
