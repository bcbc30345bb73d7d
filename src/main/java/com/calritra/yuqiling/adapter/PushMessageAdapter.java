/*
 * Shows push messages as DeviceConfig rows with a title, text, time, read-state icon and delete
 * button. Each bind attaches a new DeleteClickListener holding this adapter and the row position.
 * That listener calls buildParams and posts the request, and PushDeleteCallback later removes from
 * messages and calls notifyDataSetChanged. context and messages are package-visible fields that
 * those two classes read and modify directly.
 */
package com.calritra.yuqiling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.entity.DeviceConfig;

import java.util.List;

import lib.net.http.client.RequestParams;

public class PushMessageAdapter extends BaseAdapter {

    Context context;
    List<DeviceConfig> messages;
    /**
     * Sent with every delete request as MEMBER_ID.
     */
    private String memberId;

    public PushMessageAdapter(Context context, List<DeviceConfig> messages, String memberId) {
        this.context = context;
        this.messages = messages;
        this.memberId = memberId;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the DeviceConfig; the message itself is reached through
        // messages.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item, null);
            holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.msg = (TextView) view.findViewById(R.id.tv_msg);
            holder.time = (TextView) view.findViewById(R.id.tv_time);
            holder.deleteButton = (TextView) view.findViewById(R.id.tv_delete);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        DeviceConfig item = messages.get(position);
        holder.title.setText(item.getVersion());
        holder.msg.setText(item.getKey());
        holder.time.setText(item.getToken());

        // Region "0" selects the unread icon and "1" the read icon. Other values leave whatever
        // icon the recycled row had.
        if(item.getRegion().equals("0")) {
            holder.icon.setBackgroundResource(R.mipmap.unread);
        } else if (item.getRegion().equals("1")) {
            holder.icon.setBackgroundResource(R.mipmap.readnotes);
        }


        // Replaced on each bind, so a recycled delete button always carries the position of the
        // row it now shows.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));

        return view;
    }

    /**
     * Pairs the member id from the constructor with the message's ssid, sent as PUSHMESSAGE_ID.
     */
    public RequestParams buildParams(String ssid) {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", memberId);
        params.put("PUSHMESSAGE_ID", ssid);
        return params;
    }

    class ViewHolder{
        ImageView icon;
        TextView title;
        TextView msg;
        TextView time;
        TextView deleteButton;
    }
}
