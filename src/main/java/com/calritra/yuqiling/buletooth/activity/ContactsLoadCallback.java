/*
 * Fills ContactsActivity from a contacts-list reply. The loading dialog is cancelled first, then
 * on result "1" the user's own phone is read from "pd" and the contact list is rebuilt from
 * "varList". Network failure shows a retry toast and also closes the dialog.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import com.calritra.yuqiling.buletooth.entity.NamePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContactsLoadCallback extends lib.net.http.client.JsonCallback {
    final ContactsActivity activity;

    ContactsLoadCallback(ContactsActivity this$0) {
        activity = this$0;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        System.out.println("测试接口111:" + response);
        try {
            // Cancelled before parsing so the dialog closes even when the JSON is malformed or the
            // result is not "1".
            activity.loadingDialog.cancel();
            JSONObject jsonObject = new JSONObject(response);
            // A result other than "1" leaves the existing list and phone text unchanged, with no
            // message to the user.
            if (jsonObject.getString("result").equals("1")) {
                JSONObject jObject = jsonObject.getJSONObject("pd");
                String phone = jObject.getString("PHONE");
                activity.userPhoneView.setText(phone);

                JSONArray jsonArray = jsonObject.getJSONArray("varList");
                // The list is cleared and rebuilt, not merged: a varList of 2 entries leaves
                // exactly 2 pairs, whatever was shown before.
                activity.contacts.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    NamePair pair = new NamePair();
                    // NICKNAME goes into the hint and PHONE into the label; a missing key in any
                    // entry throws and stops the loop, leaving only the entries added so far and
                    // skipping notifyDataSetChanged.
                    pair.setHint(object.getString("NICKNAME"));
                    pair.setLabel(object.getString("PHONE"));
                    activity.contacts.add(pair);
                }
                // The adapter only redraws after this call.
                activity.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(Throwable error, String response) {
        super.onFailure(error, response);
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        activity.loadingDialog.cancel();
    }
}
