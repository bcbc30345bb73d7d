/*
 * Fetches the version JSON on a background thread and stores the remote version code and name on
 * the activity. When the remote code is above the installed one, it posts an empty message to
 * progressHandler.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.Message;

import com.calritra.yuqiling.buletooth.utils.ApiUrls;

import org.json.JSONException;

/**
 * 版本检查线程
 */
class VersionCheckThread extends Thread {
    final BaseActivity activity;

    VersionCheckThread(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.jsonResult = activity.fetchJson(ApiUrls.GET_VERSION_URL);
        if (activity.jsonResult != null && activity.jsonResult.has("VERSION_CODE")) {
            try {
                // counter keeps its previous value when the reply is null, lacks VERSION_CODE, or
                // fails to parse.
                activity.counter = activity.jsonResult.getInt("VERSION_CODE");
                if (activity.jsonResult.has("VERSION_NAME")) {
                    activity.updateContent = activity.jsonResult.getString("VERSION_NAME");
                    activity.fetchUpdateContent("版本更新内容");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // For example, a remote code of 12 against an installed 11 posts the message, while equal
        // codes post nothing.
        if (activity.counter > activity.installedVersionCode) {
            Message msg = activity.progressHandler.obtainMessage();
            activity.progressHandler.sendMessage(msg);
        }
    }
}
