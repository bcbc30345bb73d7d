/*
 * Wires the three views of BreakdownDetailsActivity into its fields and attaches click listeners
 * to the submit and back views. Each lookup goes through findRequiredView, so a layout that lacks
 * any of these ids makes the finder raise an error instead of leaving a field null. unbind clears
 * only the view fields.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calritra.yuqiling.R;

public class BreakdownDetailsActivity$$ViewBinder<T extends BreakdownDetailsActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each view is looked up by id and then cast, and the quoted text names the field in any
        // error the finder reports.
        target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        target.mDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tipsTextView_broken_tips, "field 'mDesc'"), R.id.tipsTextView_broken_tips, "field 'mDesc'");
        target.mImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.brokenCar_broken_tips, "field 'mImage'"), R.id.brokenCar_broken_tips, "field 'mImage'");
        ((View) finder.findRequiredView(source, R.id.submit, "method 'setSubmit'")).setOnClickListener(new BreakdownSubmitClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.title_left, "method 'setFish'")).setOnClickListener(new BreakdownDetailsClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // The listeners attached in bind are left in place; only the three view references are
        // dropped.
        target.mTitle = null;
        target.mDesc = null;
        target.mImage = null;
    }
}
