/*
 * Handles the reply to a vehicle-info modify request: it closes the loading dialog, then on result
 * "1" shows a success toast and closes the activity, otherwise shows the server's message.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import com.calritra.yuqiling.buletooth.utils.ToastUtils;

import lib.net.http.client.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CarModifyCallback extends JsonCallback {
        final CarSettingModifyActivity activity;

        CarModifyCallback(CarSettingModifyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            // 解析查询结果
            System.out.println("修改车辆信息接口" + response);
            try {
                // The dialog is cancelled before parsing so it closes even when the response is
                // not valid JSON.
                activity.loadingDialog.cancel();
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("result").equals("1")) {
                    ToastUtils.showToast(activity.context, "修改车辆信息成功");
                    activity.finish();
                } else {
                    ToastUtils.showToast(activity.context, jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                // A malformed reply, or an error reply without a "message" key, lands here, and
                // the activity stays open so the user can retry.
                e.printStackTrace();
                ToastUtils.showToast(activity.context, "修改车辆信息失败，请稍后重试");
            }
        }

        @Override
        public void onFailure(Throwable t, String s) {
            super.onFailure(t, s);
            Toast.makeText(activity.context, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            activity.loadingDialog.cancel();
            // Unlike a parse error, a network failure also closes the activity.
            activity.finish();
        }
    }
