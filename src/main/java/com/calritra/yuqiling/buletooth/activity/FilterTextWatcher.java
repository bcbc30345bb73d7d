/*
 * A TextWatcher on the brand filter field. Only onTextChanged acts: it passes the whole current
 * text, not just the changed part, to updateBrandList on every edit.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the brand list by the text typed into filter_edit.
 */
class FilterTextWatcher implements TextWatcher {
    final SortListActivity activity;

    FilterTextWatcher(SortListActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty so that the list is filtered just once per edit, from onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
        activity.updateBrandList(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
