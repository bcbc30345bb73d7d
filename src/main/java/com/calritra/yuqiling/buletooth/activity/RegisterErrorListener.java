/*
 * When a register request fails, this listener posts message 0 to the activity's handler one
 * second later, the same message a parse failure sends.
 */
package com.calritra.yuqiling.buletooth.activity;

class RegisterErrorListener implements com.android.volley.Response.ErrorListener {
    final RegisterActivity activity;

    RegisterErrorListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        this.activity.handler.sendEmptyMessageDelayed(0, 1000L);
    }
}
