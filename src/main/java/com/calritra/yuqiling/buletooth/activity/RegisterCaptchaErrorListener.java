/*
 * Volley error callback for RegisterActivity's captcha request. Any error is reported to the
 * activity's handler as an empty message with what = 0.
 */
package com.calritra.yuqiling.buletooth.activity;

class RegisterCaptchaErrorListener implements com.android.volley.Response.ErrorListener {
    final RegisterActivity activity;

    RegisterCaptchaErrorListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // The error object is not passed on; the handler sees only the message code 0.
        activity.handler.sendEmptyMessage(0);
    }
}
