/*
 * Binds a list of DeviceConfig entries into item_list_app rows and reuses row views through a
 * ViewHolder kept in each view's tag. Each row shows the version as its title, the key as its
 * message and the token as its time. It also picks an icon background from the region field.
 */
package com.calritra.yuqiling.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.entity.DeviceConfig;

import java.util.List;

public class AppListAdapter extends BaseAdapter {

	private Context context;
	private List<DeviceConfig> items;

	public AppListAdapter(Context context, List<DeviceConfig> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public DeviceConfig getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// A new row is inflated and its four child views are cached in the tag only when no
		// recycled view is passed. Recycled rows reuse the cached holder, so the ids are looked up
		// once per row view.
		if (view == null){
			view = View.inflate(context, R.layout.item_list_app, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
			holder.title = (TextView) view.findViewById(R.id.tv_title);
			holder.msg = (TextView) view.findViewById(R.id.tv_msg);
			holder.time = (TextView) view.findViewById(R.id.tv_time);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		DeviceConfig item = getItem(i);
		// Region "0" picks the unread icon and "1" the read icon. Any other value sets nothing, so
		// a recycled row keeps its previous icon. getRegion() must not return null, since equals
		// is called on it.
		if(item.getRegion().equals("0")) {
			holder.icon.setBackgroundResource(R.mipmap.unread);
		} else if (item.getRegion().equals("1")) {
			holder.icon.setBackgroundResource(R.mipmap.readnotes);
		}
		holder.title.setText(item.getVersion());
		holder.msg.setText(item.getKey());
		holder.time.setText(item.getToken());

		return view;
	}

	class ViewHolder{
		ImageView icon;
		TextView title;
		TextView msg;
		TextView time;
	}
}
