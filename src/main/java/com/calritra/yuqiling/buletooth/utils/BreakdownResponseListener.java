/*
 * Handles the reply to a breakdown upload. Status 0 cancels the remaining requests under the tag
 * and closes the dialog. Status 2 asks the LocationHelper to log the given user in again, passing
 * along the breakdown details this listener was built with.
 */
package com.calritra.yuqiling.buletooth.utils;

import com.calritra.yuqiling.buletooth.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

class BreakdownResponseListener implements com.android.volley.Response.Listener<String> {
    final LocationHelper locationHelper;
    final HttpRequestHelper requestHelper;
    final Object callbackTag;
    final UserInfo user;
    final String cause;
    final double latitude;
    final double longitude;
    final String location;
    final String mac;

    BreakdownResponseListener(final LocationHelper locationHelper, final HttpRequestHelper requestHelper, Object callbackTag, final UserInfo user, String cause, double latitude, double longitude, String location, String mac) {
        this.locationHelper = locationHelper;
        this.requestHelper = requestHelper;
        this.callbackTag = callbackTag;
        this.user = user;
        this.cause = cause;
        this.latitude = latitude;
        this.longitude = longitude;
        this.location = location;
        this.mac = mac;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            // Any other status, or malformed JSON, is only logged, and the tag's requests and the
            // dialog are left as they are.
            int status = obj.getInt("status");
            if (status == 0) {
                requestHelper.cancelRequestsByTag(callbackTag);
            } else if (status == 2) {
                // loginUser sends a login request and saves the returned user but takes no further
                // action with the breakdown values passed here, so the breakdown is not resent.
                locationHelper.loginUser(user, cause, latitude, longitude, location, mac);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
