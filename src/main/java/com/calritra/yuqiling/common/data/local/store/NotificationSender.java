/*
 * Stores each fault notice as a JSON object in one preferences string and posts it as a system
 * notification. loadRecords() reads the list back as DeviceSettings, and deleteAll() empties it.
 * Every preference read and write, and the id counter, run under the NotificationSender.class
 * lock, so concurrent load-append-commit steps don't drop each other's records.
 */
package com.calritra.yuqiling.common.data.local.store;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.calritra.yuqiling.buletooth.entity.DeviceSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fault notices: send(text, title) shows the notice as a system notification and keeps it as a
 * fault record (preferences file "fault_records"), which FaultRecordActivity lists through
 * loadRecords() as DeviceSettings {firmware = text, model = title, the time} and clears with
 * deleteAll().
 */
public class NotificationSender {
    private static final String KEY = "records";
    private static final String CHANNEL = "fault";
    /**
     * Static and only advanced under the class lock, so each notification in the process gets a
     * new id and none replaces another.
     */
    private static int nextId = 1;
    private final Context context;
    private final SharedPreferences prefs;

    public NotificationSender(Context context) {
        // Keeping the application context, when there is one, stops the instance from holding on
        // to a screen.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = this.context.getSharedPreferences("fault_records", Context.MODE_PRIVATE);
    }

    public void send(String text, String title) {
        synchronized (NotificationSender.class) {
            JSONArray records = load();
            try {
                JSONObject record = new JSONObject();
                record.put("text", text);
                // The title argument is stored under "time", the key loadRecords() reads into the
                // model field.
                record.put("time", title);
                records.put(record);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // commit() writes synchronously, so the record is stored before the notification is
            // posted and stays stored even when no notification manager exists.
            prefs.edit().putString(KEY, records.toString()).commit();
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs a channel; creating the same channel id again
            // doesn't add a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "fault", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // Falls back to a system error icon when the application declares no icon.
        builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_error)
                .setContentTitle(text)
                .setContentText(title)
                .setAutoCancel(true);
        synchronized (NotificationSender.class) {
            manager.notify(nextId++, builder.build());
        }
    }

    public List<DeviceSettings> loadRecords() {
        JSONArray records;
        synchronized (NotificationSender.class) {
            records = load();
        }
        List<DeviceSettings> list = new ArrayList<>();
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (record == null) {
                continue;
            }
            DeviceSettings settings = new DeviceSettings();
            settings.setFirmware(record.optString("text"));
            settings.setModel(record.optString("time"));
            list.add(settings);
        }
        return list;
    }

    public void deleteAll() {
        synchronized (NotificationSender.class) {
            // With the key removed, load() falls back to "[]", so later reads give an empty list.
            prefs.edit().remove(KEY).commit();
        }
    }

    private JSONArray load() {
        try {
            // Unparseable stored JSON reads as an empty array, and the next send() overwrites it
            // with just the new record.
            return new JSONArray(prefs.getString(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
