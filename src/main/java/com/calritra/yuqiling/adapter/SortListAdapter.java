/*
 * Shows SettingsInfo entries in list_sortlist_item rows, grouped by the upper-cased first
 * character of each entry's port. The SectionIndexer methods map a position to that character's
 * code and a code back to the first position holding it. getView uses both so the port is shown as
 * a header only on the first row of each group. A header appears only on the first row in the
 * whole list with a given character, so a group split by other entries gets one header.
 */
package com.calritra.yuqiling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.entity.SettingsInfo;

import java.util.List;

public class SortListAdapter extends BaseAdapter implements SectionIndexer {

	private List<SettingsInfo> items = null;
	private Context context;

	public SortListAdapter(Context context, List<SettingsInfo> items) {
		super();
		this.context = context;
		this.items = items;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void setItems(List<SettingsInfo> list) {
		// Keeps the passed list itself, so later changes to it show after the next notify.
		this.items = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SettingsInfo mContent = (SettingsInfo) items.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_sortlist_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.letter = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Example: ports "apple", "Alpha" and "beta" give sections 65, 65 and 66. Positions 0 and
		// 2 are first in their section and show headers, while position 1 hides its header.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.letter.setVisibility(View.VISIBLE);
			// The header text is the whole port string, not only its first letter.
			holder.letter.setText(mContent.getPort());//分类的第一项显示分类标题
		} else {
			holder.letter.setVisibility(View.GONE);
		}
		holder.title.setText(this.items.get(position).getHost());

		return convertView;
	}

	// 根据ListView的当前位置获取分类的首字母的char ascii值
	public int getSectionForPosition(int position) {
		// The section is the char code of the port's upper-cased first character: "b..." gives 66.
		// Port must not be empty, or charAt throws.
		return items.get(position).getPort().toUpperCase().charAt(0);
	}

	// 根据分类的首字母的char ascii值获取其第一次出现该首字母的位置
	public int getPositionForSection(int section) {
		// Linear scan comparing the upper-cased first character. A section that no port matches
		// returns -1.
		for (int i = 0; i < getCount(); i++) {
			// Each call scans again from the start, so binding a row costs time in proportion to
			// where its group begins.
			String sortStr = items.get(i).getPort().toUpperCase();
			char first = sortStr.charAt(0);
			if (first == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

    final static class ViewHolder {
        TextView letter;
        TextView title;
    }
}
