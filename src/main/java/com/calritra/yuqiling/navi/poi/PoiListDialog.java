/*
 * Shows search results in a dialog; a tap passes the chosen PoiItem and the dialog to the
 * callback, then dismisses the dialog.
 */
package com.calritra.yuqiling.navi.poi;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.calritra.yuqiling.adapter.PoiResultAdapter;

import java.util.List;

/**
 * Lists the places a search found; picking one hands it to the listener and closes the dialog.
 */
public class PoiListDialog extends Dialog implements AdapterView.OnItemClickListener {

    /**
     * Kept to map a clicked position back to its item.
     */
    private final List<PoiItem> pois;
    private PoiSearchCallback callback;

    public interface PoiSearchCallback {
        void onPoiSelected(PoiListDialog dialog, PoiItem item);
    }

    public PoiListDialog(Context context, List<PoiItem> pois) {
        super(context);
        this.pois = pois;
        ListView listView = new ListView(context);
        listView.setAdapter(new PoiResultAdapter(context, pois));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    public void setOnPoiSelectedListener(PoiSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (callback != null) {
            // The click position indexes the same list the adapter was built from.
            callback.onPoiSelected(this, pois.get(position));
        }
        // Dismisses even when no callback is set, so a tap always closes the list.
        dismiss();
    }
}
