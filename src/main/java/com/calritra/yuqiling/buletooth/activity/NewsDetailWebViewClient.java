/*
 * Links page loads in NewsDetailActivity's web view to the activity: each page start resets the
 * activity's resultCode to 0, and each finished page calls requestUpdateState on the activity.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NewsDetailWebViewClient extends WebViewClient {
    final NewsDetailActivity activity;

    NewsDetailWebViewClient(NewsDetailActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.requestUpdateState();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.resultCode=0;
    }
}
