/*
 * ButterKnife binder for PrivacyPolicyActivity. bind assigns the title and web view fields by id
 * and attaches a PrivacyPolicyLeftClickListener, described as method 'left', to the left icon;
 * unbind nulls the two fields.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calritra.yuqiling.R;

public class PrivacyPolicyActivity$$ViewBinder<T extends PrivacyPolicyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        target.webview = finder.castView((View) finder.findRequiredView(source, R.id.webview, "field 'webview'"), R.id.webview, "field 'webview'");
        ((View) finder.findRequiredView(source, R.id.title_left, "method 'left'")).setOnClickListener(new PrivacyPolicyLeftClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.webview = null;
    }
}
