/*
 * Displays DeviceSettings records in list_faultrecord rows, with the firmware text as the
 * description and the model text as the time. getItem and getItemId count positions from the end
 * of the list, while getView reads records in list order. Binding also writes each shown firmware
 * text to LoginInfoStore under "mContent".
 */
package com.calritra.yuqiling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.entity.DeviceSettings;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.buletooth.view.SwipeListView;

import java.util.List;

public class FaultRecordAdapter extends BaseAdapter
{
	private List<DeviceSettings> records;
	private Context context;
	private int mode = 0;
	private SwipeListView.SwipeStateListener swipeListener = null;

	public FaultRecordAdapter(List<DeviceSettings> records, Context context,int mode)
	{
		this.records = records;
		this.context = context;
		this.mode = mode;
	}

	@Override
	public int getCount()
	{
		return records.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Reverse mapping: with 5 records, position 0 returns index 4 and position 4 returns index
		// 0.
		return records.get(records.size() - 1 - position);
	}

	@Override
	public long getItemId(int position)
	{
		return records.size() - 1 - position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{
		ViewHolder holder = null;
		if (view==null) {
			// Inflated against the parent with attachToRoot false, so the layout params of
			// list_faultrecord apply.
			view= LayoutInflater.from(context).inflate(R.layout.list_faultrecord, viewGroup, false);
			holder = new ViewHolder();
			holder.desc = (TextView) view.findViewById(R.id.desc);
			holder.time = (TextView) view.findViewById(R.id.time);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		holder.desc.setText(records.get(i).getFirmware());
		// Runs on every bind, so the stored value is the firmware of whichever row was bound last,
		// not always the top one.
		LoginInfoStore.getInstance().putString("mContent",records.get(i).getFirmware());
		holder.time.setText(records.get(i).getModel());
		// Stores the list position on the time view under the R.id.time key.
		holder.time.setTag(R.id.time, i);

		return view;
	}


	class ViewHolder
	{
		TextView desc;
		TextView time;
	}
}
