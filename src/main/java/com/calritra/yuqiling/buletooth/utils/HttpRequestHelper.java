/*
 * Wraps one Volley request queue per instance, tied to an activity, for sending form POSTs and
 * plain GETs, and owns one spinner dialog shown while dialog-backed posts run. Requests carry tags
 * so their listeners can cancel a group, and each cancel method also closes the dialog. After
 * release the queue field is null, so the instance must not send further requests.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.calritra.yuqiling.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Http请求处理类
 */
public class HttpRequestHelper {
  private final String TAG = HttpRequestHelper.class.getSimpleName();
  private Activity activity;
  private com.android.volley.RequestQueue requestQueue;
  private ProgressDialog progressDialog;
  private String message;

  public HttpRequestHelper(Activity activity) {
    this.activity = activity;
    // Each instance creates and starts its own queue, so a caller that builds a helper per
    // request, as LocationHelper does, gets a separate queue each time.
    requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(activity);
  }

  public HttpRequestHelper(Activity activity, String message) {
    this.activity = activity;
    this.message = message;
    requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(activity);
  }

  private void showProgressDialog() {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(activity);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setCancelable(true);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }
    // Falls back to a string resource when no message was given or the message is empty.
    if (message == null || message.length() == 0) {
      progressDialog.setMessage(activity.getString(R.string.it_is_loading));
    } else {
      progressDialog.setMessage(message);
    }
    if (!progressDialog.isShowing()) progressDialog.show();
  }

  public void cancelRequests() {
    if (requestQueue != null) {
      requestQueue.cancelAll(new com.android.volley.RequestQueue.RequestFilter() {
        @Override
        public boolean apply(com.android.volley.Request<?> request) {
          // Matching every request cancels all pending work in this queue, whatever its tag.
          return true;
        }
      });
    }
    dismissProgressDialog();
  }

  public void cancelRequestsByTag(Object tag) {
    if (requestQueue != null) {
      requestQueue.cancelAll(tag);
    }
    dismissProgressDialog();
  }

  public void postRequest(Object tag, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener, final Map<String, String> headers) {
    // Method 1 is POST in Volley's method codes; the map is sent as form fields through the
    // request's getParams.
    com.android.volley.Request<String> request = new HeaderStringRequest(this, 1, url, listener, errorListener, headers);
    // Volley cancels by tag using identity, so callers pass a fresh Object for each operation in
    // order to cancel just that group.
    request.setTag(tag);
    requestQueue.add(request);
  }


  public void setMessage(String message) {
    this.message = message;
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.setMessage(message);
    }
  }


  public void getRequest(String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
    // Method 0 is GET. This request gets no tag, so only cancelRequests can cancel it, not
    // cancelRequestsByTag.
    com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(0, url, listener, errorListener);
    requestQueue.add(request);
  }

  public void release() {
    cancelRequests();
    if (requestQueue != null) {
      // stop ends the queue's worker threads; nulling the field makes later cancels skip the queue
      // and only close the dialog.
      requestQueue.stop();
      requestQueue = null;
    }
  }

  /**
   * The dialog is not closed automatically when the request finishes, so listeners must call a
   * cancel method or dismissProgressDialog.
   */
  public void postRequestWithDialog(Object tag, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener, HashMap<String, String> hashMap) {
    showProgressDialog();
    postRequest(tag, url, listener, errorListener, hashMap);
  }


  public void dismissProgressDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
      progressDialog.cancel();
      // Clearing the field makes the next showProgressDialog build a new dialog.
      progressDialog = null;
    }
  }

  public Activity getActivity() {
    return activity;
  }

}
