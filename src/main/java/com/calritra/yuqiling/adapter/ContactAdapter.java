/*
 * Binds NamePair entries to list_contacts rows, showing the label in the phone field and the hint
 * in the name field. Recycled rows reuse a cached ViewHolder.
 */
package com.calritra.yuqiling.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.entity.NamePair;

import java.util.List;

// 先定义一个ContactAdapter用于适配联系人元素
public class ContactAdapter extends BaseAdapter {
	// 把context作为参数传递进来
	private Context context;
	// 把联系人实例类的对象组成的链表list作为参数传递进来
	private List<NamePair> contacts;

	public ContactAdapter(Context context, List<NamePair> list) {
		this.context = context;//上下文环境
		this.contacts = list;//链表对象
	}

	@Override
	public int getCount() {// 返回item列表总数
		return contacts.size();
	}

	@Override
	public Object getItem(int arg0) {// 返回某一位置的Item
		return contacts.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {// 返回第几个Item
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {// 为每一个子项创建新视图
		ViewHolder holder ;
		if (arg1 == null)
		{
			holder = new ViewHolder();
			arg1 = View.inflate(context, R.layout.list_contacts,	null);
			holder.name = (TextView) arg1.findViewById(R.id.contact_name);
			holder.phone = (TextView) arg1.findViewById(R.id.contact_phone);
			arg1.setTag(holder);
		} else
		{
			holder = (ViewHolder) arg1.getTag();//把convertview当做holder来用减少加载次数，提高运行速度
		}

		NamePair item = contacts.get(arg0);
		holder.phone.setText(item.getLabel());
		System.out.println("这个返回item.getNICKNAME()" + item.getHint());
		// A hint stored as the literal text "null" is shown blank. getHint() must not return null,
		// since equals is called on it.
		if(item.getHint().equals("null")){
			holder.name.setText("");
		}
		else {
			holder.name.setText(item.getHint());
		}

		// Tags the name view with the row position, so code holding this view can read which row
		// it shows. The tag is set on every bind, so recycled rows carry their current position.
		holder.name.setTag(arg0);
		return arg1;
	}

	class ViewHolder
	{
		TextView name;
		TextView phone;
	}
}
