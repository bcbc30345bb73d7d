/*
 * Lists DeviceStatus entries in list_carsetting rows, each showing one text field. The column
 * given to the constructor decides which field every row shows, so one adapter instance displays a
 * single attribute of all entries.
 */
package com.calritra.yuqiling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.entity.DeviceStatus;

import java.util.List;

public class CarSettingAdapter extends BaseAdapter {
    private List<DeviceStatus> items;
    private Context context;
    private LayoutInflater inflater;//布局装载器对象
    /**
     * Fixed at construction: 0 is name, 1 version, 2 color, 3 battery, 4 power, 5 speed. Any other
     * value leaves the row text untouched.
     */
    private int column;

    public CarSettingAdapter(Context context, List<DeviceStatus> items, int column) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.column = column;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {

        DeviceStatus entity = items.get(i);
        ViewHolder holder;
        // A new row is inflated without a parent and its TextView is cached in the tag. Recycled
        // rows reuse the cached holder.
        if (view == null) {
            view = inflater.inflate(R.layout.list_carsetting, null);
            holder = new ViewHolder();
            holder.text = (TextView) view.findViewById(R.id.text1);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 给holder赋值;
        if(column == 0) {
            // Only one of these tests can match, since column never changes. For columns 0 to 5 a
            // recycled row's text is therefore always overwritten.
            holder.text.setText(entity.getName());
        }
        if(column == 1) {
            holder.text.setText(entity.getVersion());
        }
        if(column == 2) {
            holder.text.setText(entity.getColor());
        }
        if(column == 3) {
            holder.text.setText(entity.getBattery());
        }
        if(column == 4) {
            holder.text.setText(entity.getPower());
        }
        if(column == 5) {
            holder.text.setText(entity.getSpeed());
        }


        return view;
    }

    static class ViewHolder {
        TextView text;
    }
}
