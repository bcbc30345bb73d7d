/*
 * Shows a web page under a titled bar. It binds views with ButterKnife, loads the page, and
 * finishes when the left icon is tapped.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calritra.yuqiling.R;

public class OverchargeActivity extends Activity {
    @Bind(R.id.webview)
    WebView mWebview;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.title_left)
    ImageView mTitleLift;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag exists from KitKat on, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_overcharge);
        // Binding must come after setContentView, since the views come from that layout.
        ButterKnife.bind(this);

        // The base address comes from the api.pages.url system property, with a built-in default
        // used when the property is unset.
        mWebview.loadUrl(System.getProperty("api.pages.url", "http://203.0.113.115:8080/MVNFHM") + "/static/news/guo.jsp");
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("消息详情");

        mTitleLift.setOnClickListener(new FinishOnClickListener(this));
    }
}
