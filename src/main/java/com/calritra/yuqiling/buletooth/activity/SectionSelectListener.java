/*
 * Scrolls the list when the side bar's touched letter changes: it takes only the first character
 * of s, asks the adapter for that section's position and selects that row.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.utils.SideBar;

class SectionSelectListener implements SideBar.OnTouchingLetterChangedListener {
    final SortListActivity activity;

    SectionSelectListener(SortListActivity sortListActivity) {
        this.activity = sortListActivity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // 该字母首次出现的位置
        int position = this.activity.adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            // 将列表滚动到此位置对应的条目（字母开头的条目在最顶端）
            this.activity.countryListView.setSelection(position);
        }
    }
}
