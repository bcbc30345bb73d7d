/*
 * Lists AMap PoiItem search results in poi_result_list rows, each with its title and snippet.
 * Child views are looked up on every bind rather than cached. getItem returns the position itself,
 * not the PoiItem.
 */
package com.calritra.yuqiling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.calritra.yuqiling.R;

import java.util.List;

public class PoiResultAdapter extends BaseAdapter {

	private List<PoiItem> pois = null;
	private Context context;
	private LayoutInflater inflater;//布局装载器对象
	
	public PoiResultAdapter(Context context, List<PoiItem> pois){
		this.context = context;
		this.pois = pois;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return pois.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when no recycled view is given.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.poi_result_list,null);
		}
		
		TextView poiName = (TextView) convertView.findViewById(R.id.poiName);
		TextView address = (TextView) convertView.findViewById(R.id.poiAddress);
		
		poiName.setText(pois.get(position).getTitle());
		// A null snippet is replaced by a fixed fallback string, so the address line is never set
		// to null.
		address.setText(pois.get(position).getSnippet() != null ? pois.get(position).getSnippet() : "\ufffd\u0439\ufffd");
		
		return convertView;
	}

}
