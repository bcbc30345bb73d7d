/*
 * Receives the server's JSON reply to a single push-message delete started by DeleteClickListener.
 * The "result" field decides whether the row is removed from the adapter's list or the server
 * message is shown. A reply that is not valid JSON, or a failed request, shows a retry toast.
 */
package com.calritra.yuqiling.adapter;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import lib.net.http.client.JsonCallback;

class PushDeleteCallback extends JsonCallback {
    final DeleteClickListener listener;
    private final Object item;

    PushDeleteCallback(DeleteClickListener listener) {
        this.listener = listener;
        // Captures the DeviceConfig object itself at construction. The later removal finds it by
        // equals rather than by index, even if rows shifted while the request was pending.
        this.item = listener.adapter.messages.get(listener.position);
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        System.out.println("url_delOnePush:" + s);
        try {
            JSONObject json = new JSONObject(s);
            // getString throws JSONException when "result", or "message" below, is missing. That
            // goes to the catch and shows the retry toast.
            String result = json.getString("result");
            // Result "1" removes the row that sat at the listener's position when this callback
            // was created. "0" shows the server message, and other values do nothing.
            if (result.equals("0")) {
                String msg = json.getString("message");
                Toast.makeText(listener.adapter.context, msg, Toast.LENGTH_SHORT).show();

            } else if (result.equals("1")) {
                listener.adapter.messages.remove(item);
                listener.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(listener.adapter.context,"操作失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String s) {
        // A transport failure shows the same toast and leaves the list untouched.
        super.onFailure(throwable, s);
        Toast.makeText(listener.adapter.context,"操作失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
    }
}
