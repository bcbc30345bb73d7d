package com.calritra.yuqiling.buletooth.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * String request that returns the given map from h()
 */
class HeaderStringRequest extends com.android.volley.toolbox.m {
  final HttpRequestHelper owner;
  final HashMap headers;

  HeaderStringRequest(final HttpRequestHelper owner, int method, String url, d.a.a.q.b_2 listener, d.a.a.q.a_2 errorListener, final HashMap headers) {
    super(method, url, listener, errorListener);
    this.owner = owner;
    this.headers = headers;
  }

  @Override
  protected Map<String, String> h() {
    return headers;
  }
}
