package com.calritra.yuqiling.adapter;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import d.d.a.a.f_2;

/**
 * Handles the server reply to deleting one push message from the list behind the listener's
 * adapter.
 */
class PushDeleteCallback extends f_2 {
    final DeleteClickListener listener;

    PushDeleteCallback(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(String s) {
        super.a(s);
        System.out.println("url_delOnePush:" + s);
        try {
            JSONObject json = new JSONObject(s);
            String result = json.getString("result");
            // Result "1" removes the row at the position captured when the delete button was
            // bound. "0" shows the server message, and other values do nothing.
            if (result.equals("0")) {
                String msg = json.getString("message");
                Toast.makeText(listener.adapter.context, msg, Toast.LENGTH_SHORT).show();

            } else if (result.equals("1")) {
                listener.adapter.messages.remove(listener.position);
                listener.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b(Throwable throwable, String s) {
        super.b(throwable, s);
        Toast.makeText(listener.adapter.context,"操作失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
    }
}
