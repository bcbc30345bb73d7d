package com.calritra.yuqiling.buletooth.utils;

import java.util.Map;

/**
 * String request that returns the given map from getParams() (the POST form fields)
 */
class HeaderStringRequest extends com.android.volley.toolbox.StringRequest {
  final HttpRequestHelper owner;
  final Map headers;

  HeaderStringRequest(final HttpRequestHelper owner, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener, final Map headers) {
    super(method, url, listener, errorListener);
    this.owner = owner;
    this.headers = headers;
  }

  @Override
  protected Map<String, String> getParams() {
    return headers;
  }
}
