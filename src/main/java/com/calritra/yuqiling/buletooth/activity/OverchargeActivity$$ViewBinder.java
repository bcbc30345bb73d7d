/*
 * ButterKnife binder for OverchargeActivity. bind looks up the web view, title and left icon by
 * id, casts each to its field type and assigns it, and unbind sets the three fields back to null.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calritra.yuqiling.R;

public class OverchargeActivity$$ViewBinder<T extends OverchargeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field text when the layout lacks the id.
        target.mWebview = finder.castView((View) finder.findRequiredView(source, R.id.webview, "field 'mWebview'"), R.id.webview, "field 'mWebview'");
        target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        target.mTitleLift = finder.castView((View) finder.findRequiredView(source, R.id.title_left, "field 'mTitleLift'"), R.id.title_left, "field 'mTitleLift'");
    }

    @Override
    public void unbind(T target) {
        target.mWebview = null;
        target.mTitle = null;
        target.mTitleLift = null;
    }
}
