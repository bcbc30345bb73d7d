/*
 * Handles the JSON reply of a version query: when result is "1" it compares the local version
 * stored under "versionf" with the code in the second varlist entry and shows or hides the
 * activity's update badge. A network failure cancels the loading dialog and shows a retry toast.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;

import lib.net.http.client.JsonCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomePageVersionCheckCallback extends JsonCallback {
    final HomePageActivity activity;

    HomePageVersionCheckCallback(HomePageActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        Log.i("HomePageActivity", "下载蓝牙模块:" + response);

        try {
            JSONObject object = new JSONObject(response);
            String result = object.getString("result");
            // Any result other than "1" returns early and leaves the badge as it was.
            if (!result.equals("1")) {
                return;
            }

            JSONArray varList = object.getJSONArray("varlist");
            // Reading the first entry's url means a reply without it throws JSONException, which
            // is caught below and leaves the badge unchanged.
            varList.getJSONObject(0).getString("url");
            String code = varList.getJSONObject(1).getString("code");
            // With no stored version the empty default makes parseFloat throw
            // NumberFormatException, which is caught, so the badge is not touched.
            String localVersion = LoginInfoStore.getInstance().getString("versionf", "");
            // Show the update marker when the server has a newer version
            if (Float.parseFloat(localVersion) < Float.parseFloat(code)) {
                // Versions compare as floats: local "1.10" against code "1.9" is 1.1 < 1.9, so the
                // badge shows; equal values hide it.
                this.activity.updateBadge.setVisibility(View.VISIBLE);
            } else {
                this.activity.updateBadge.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String message) {
        super.onFailure(error, message);
        // The loading dialog is cancelled only on the failure path.
        this.activity.loadingDialog.cancel();
        Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
