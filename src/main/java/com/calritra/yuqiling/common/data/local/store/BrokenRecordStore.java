package com.calritra.yuqiling.common.data.local.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.calritra.yuqiling.buletooth.entity.ConnectionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline queue of fault records (preferences file "broken_records"). A record found while the
 * phone is offline is kept here until BaseActivity uploads it: queryAll() gives each one as
 * ConnectionInfo {mac = fault codes, name = bike MAC, uuid = record date}, and save(date) takes a
 * record off the queue once the server has saved it.
 */
public class BrokenRecordStore {
    private static final String KEY = "records";
    private final SharedPreferences prefs;

    public BrokenRecordStore(Context context) {
        prefs = context.getSharedPreferences("broken_records", Context.MODE_PRIVATE);
    }

    /** Queues one fault record: the codes ("7,2"), the bike's MAC and the record date. */
    public synchronized void save(String errorCode, String mac, String date) {
        JSONArray records = load();
        try {
            JSONObject record = new JSONObject();
            record.put("code", errorCode);
            record.put("mac", mac);
            record.put("date", date);
            records.put(record);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs.edit().putString(KEY, records.toString()).commit();
    }

    /** The server saved the record of this date, so it leaves the queue. */
    public synchronized void save(String date) {
        JSONArray records = load();
        JSONArray kept = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (record != null && !record.optString("date").equals(date)) {
                kept.put(record);
            }
        }
        prefs.edit().putString(KEY, kept.toString()).commit();
    }

    public synchronized List<ConnectionInfo> queryAll() {
        JSONArray records = load();
        List<ConnectionInfo> list = new ArrayList<>();
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (record == null) {
                continue;
            }
            ConnectionInfo info = new ConnectionInfo();
            info.setMac(record.optString("code"));
            info.setName(record.optString("mac"));
            info.setUuid(record.optString("date"));
            list.add(info);
        }
        return list;
    }

    private JSONArray load() {
        try {
            return new JSONArray(prefs.getString(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
