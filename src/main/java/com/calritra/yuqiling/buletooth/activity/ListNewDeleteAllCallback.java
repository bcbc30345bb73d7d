/*
 * Handles the server's answer to deleting all messages in ListNewActivity. Result "1" empties the
 * shown list and result "0" shows the server's message. A transport failure or an unparsable reply
 * shows a retry hint.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import lib.net.http.client.JsonCallback;

class ListNewDeleteAllCallback extends JsonCallback {
    final ListNewActivity activity;

    ListNewDeleteAllCallback(ListNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        System.out.println("url_delAllPush:" + response);
        try {
            JSONObject object = new JSONObject(response);
            // getString throws JSONException when "result" is missing, which lands in the catch
            // below with the retry toast.
            String result = object.getString("result");

            if (result.equals("0")) {
                String message = object.getString("message");
                Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            } else if (result.equals("1")) {
                Toast.makeText(activity.getApplicationContext(), "delete All Success", Toast.LENGTH_LONG).show();
                // The local list is cleared only after the server confirms, and
                // notifyDataSetChanged redraws the now empty list.
                activity.messages.clear();
                activity.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
