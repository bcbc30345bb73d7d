/*
 * Shows the privacy policy page in a web view under a visible title, and tapping the left icon
 * finishes the screen through left.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calritra.yuqiling.R;

public class PrivacyPolicyActivity extends BaseActivity {
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.webview)
    WebView webview;
    /**
     * ButterKnife binds this to the title_left view, so it can run only after bind has been
     * called.
     */
    @OnClick(R.id.title_left) void left() {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_privacy_policy);
        // Binding follows setContentView because the views come from that layout.
        ButterKnife.bind(this);
        mTitle.setText("隐私政策");
        mTitle.setVisibility(View.VISIBLE);
        webview.loadUrl("http://www.app-host.example/upload/privacy/privacy.html");
    }
}
