/*
 * A list tap copies the chosen SettingsInfo's token into keyword and its host into filterEdit,
 * which are the two values BrandConfirmListener later returns.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calritra.yuqiling.buletooth.entity.SettingsInfo;

class BrandItemClickListener implements AdapterView.OnItemClickListener {
    final SortListActivity activity;

    BrandItemClickListener(SortListActivity sortListActivity) {
        this.activity = sortListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // 这里要利用adapter.getItem(position)来获取当前position所对应的对象
        this.activity.keyword = ((SettingsInfo) this.activity.adapter.getItem(position)).getToken();
        // Filling filterEdit here is what lets the confirm check pass.
        this.activity.filterEdit.setText(((SettingsInfo) this.activity.adapter.getItem(position)).getHost());
    }
}
