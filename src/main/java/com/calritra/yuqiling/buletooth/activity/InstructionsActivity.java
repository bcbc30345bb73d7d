/*
 * Shows the instructions screen. It requests a translucent status bar on KitKat and newer,
 * inflates the layout and shows an empty title. It loads a fixed help page into the web view and
 * hands clicks on the title's left icon to InstructionsCloseListener.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calritra.yuqiling.R;

public class InstructionsActivity extends BaseActivity {
    private WebView webView;
    private TextView title;
    private ImageView titleLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag exists from API 19, so the version check keeps older devices
        // from using it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_instructions);

        webView = (WebView)findViewById(R.id.webview);
        title = (TextView) findViewById(R.id.title);
        titleLeft = (ImageView) findViewById(R.id.title_left);

        title.setVisibility(View.VISIBLE);
        title.setText("");

        webView.loadUrl("http://www.app-vendor.example/static/news/app/explain.jsp");



        titleLeft.setOnClickListener(new InstructionsCloseListener(this));

    }
}
