/*
 * Passes any Volley error straight to the login callback's onSuccess method, unchanged.
 */
package com.calritra.yuqiling.buletooth.utils;

class ErrorForwardListener implements com.android.volley.Response.ErrorListener {
    final UserPrefs.LoginCallback callback;

    ErrorForwardListener(UserPrefs.LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        callback.onSuccess(error);
    }
}
