/*
 * Handles the brand screen's confirm button. If the trimmed filter text is empty it shows a toast
 * and stays; otherwise it returns the text as "name" and keyword as "ID" with result code 1, then
 * finishes.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.calritra.yuqiling.buletooth.utils.ToastUtils;

class BrandConfirmListener implements View.OnClickListener {
    final SortListActivity activity;

    BrandConfirmListener(SortListActivity sortListActivity) {
        this.activity = sortListActivity;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(this.activity.filterEdit.getText().toString().trim())) {
            ToastUtils.showToast(this.activity, "请选择品牌");
            return;
        }
        Intent intent = new Intent();
        // The untrimmed text is sent, so any surrounding spaces reach the caller.
        intent.putExtra("name", this.activity.filterEdit.getText().toString());
        intent.putExtra("ID", this.activity.keyword);
        this.activity.setResult(1, intent);
        this.activity.finish();
    }
}
