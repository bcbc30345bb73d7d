/*
 * Sets the home page news icon from the server reply. Result "1" shows the no_news image, and any
 * other result shows the news image.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;

import com.calritra.yuqiling.R;

import org.json.JSONObject;

class HomePageNewsCallback extends lib.net.http.client.JsonCallback {
    private final HomePageActivity activity;

    HomePageNewsCallback(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        Log.e("HomePageActivity", "jPushJudge()" + s);
        try {
            JSONObject jsonObject = new JSONObject(s);
            String result = jsonObject.getString("result");
            if (result.equals("1")) {
                activity.newsIcon.setImageResource(R.mipmap.no_news);
            } else {
                activity.newsIcon.setImageResource(R.mipmap.news);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable ex, String isOnCallback) {
        super.onFailure(ex, isOnCallback);
        Log.e("HomePageActivity", "检查网络");
    }
}
