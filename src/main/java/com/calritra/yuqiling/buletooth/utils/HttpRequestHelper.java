package com.calritra.yuqiling.buletooth.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.calritra.yuqiling.R;

import java.util.HashMap;

/**
 * Http请求处理类
 */
public class HttpRequestHelper {
  private final String TAG = HttpRequestHelper.class.getSimpleName();
  private Activity activity;
  private d.a.a.p requestQueue;
  private ProgressDialog progressDialog;
  private String message;

  public HttpRequestHelper(Activity activity) {
    this.activity = activity;
    requestQueue = com.android.volley.toolbox.n.a(activity);
  }

  public HttpRequestHelper(Activity activity, String message) {
    this.activity = activity;
    this.message = message;
    requestQueue = com.android.volley.toolbox.n.a(activity);
  }

  private void showProgressDialog() {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(activity);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setCancelable(true);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }
    if (message == null || message.length() == 0) {
      progressDialog.setMessage(activity.getString(R.string.it_is_loading));
    } else {
      progressDialog.setMessage(message);
    }
    if (!progressDialog.isShowing()) progressDialog.show();
  }

  public void cancelRequests() {
    if (requestQueue != null) {
      requestQueue.a(new Object());
    }
    dismissProgressDialog();
  }

  public void cancelRequestsByTag(Object tag) {
    if (requestQueue != null) {
      requestQueue.a(tag);
    }
    dismissProgressDialog();
  }

  public void postRequest(Object tag, String url, d.a.a.q.b_2<String> listener, d.a.a.q.a_2 errorListener, final HashMap<String, String> headers) {
    d.a.a.n<String> request = new HeaderStringRequest(this, 1, url, listener, errorListener, headers);
    request.b(tag);
    requestQueue.a(request);
  }


  public void setMessage(String message) {
    this.message = message;
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.setMessage(message);
    }
  }


  public void getRequest(String url, d.a.a.q.b_2<String> listener, d.a.a.q.a_2 errorListener) {
    com.android.volley.toolbox.m request = new com.android.volley.toolbox.m(0, url, listener, errorListener);
    requestQueue.a(request);
  }

  public void release() {
    dismissProgressDialog();
    if (requestQueue != null) {
      requestQueue.a(new Object());
      requestQueue = null;
    }
  }

  public void postRequestWithDialog(Object tag, String url, d.a.a.q.b_2<String> listener, d.a.a.q.a_2 errorListener, HashMap<String, String> hashMap) {
    showProgressDialog();
    postRequest(tag, url, listener, errorListener, hashMap);
  }


  public void dismissProgressDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
      progressDialog.cancel();
      progressDialog = null;
    }
  }

  public Activity getActivity() {
    return activity;
  }

}
