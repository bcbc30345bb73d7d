/*
 * Shows a server page in a web view under the "消息详情" title, and the left title icon closes the
 * screen. The base URL is read from the "api.pages.url" system property, falling back to a
 * built-in default, and "/static/news/qian.jsp" is appended to it.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calritra.yuqiling.R;

public class UnderchargingActivity extends Activity {

    @Bind(R.id.webview)
    WebView mWebview;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.title_left)
    ImageView mTitleLift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 让布局充满
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_undercharging);
        // Must follow setContentView, because the views are looked up in the inflated layout; the
        // fields stay null before this.
        ButterKnife.bind(this);
        mWebview.loadUrl(System.getProperty("api.pages.url", "http://203.0.113.115:8080/MVNFHM") + "/static/news/qian.jsp");

        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("消息详情");
        mTitleLift.setOnClickListener(new FinishClickListener(this));
    }
}
