package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the contact request response, whose body is parsed as JSON with a "result" field.
 */
class ContactUsRequestCallback extends lib.net.http.client.JsonCallback {
    /** The activity of the contact us. */
    final ContactUsActivity activity;

    /**
     * Sets the activity of the contact us.
     *
     * @param contactUsActivity
     *            the activity of the contact us
     */
    ContactUsRequestCallback(ContactUsActivity contactUsActivity) {
        activity = contactUsActivity;
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        System.out.println("url_getContact:" + s);
        try {
            activity.loadingDialog.cancel();
            JSONObject jsonObject = new JSONObject(s);
            String result = jsonObject.getString("result");
            // "0" shows the server message, "1" loads the returned URL in the web view, and "-1"
            // shows the removed-user notice. Other values do nothing. A missing key throws
            // JSONException, which is caught below.
            if (result.equals("0")) {
                Toast.makeText(activity.getApplicationContext(), jsonObject.getString("message"), Toast
                        .LENGTH_SHORT).show();
            } else if (result.equals("1")) {
                String uri = jsonObject.getString("URL");
                activity.webView.loadUrl(uri);
            } else if (result.equals("-1")) {
                activity.showRemovedDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable e, String s) {
        // Failure callback: shows a network-error toast and nothing else.
        super.onFailure(e, s);
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
