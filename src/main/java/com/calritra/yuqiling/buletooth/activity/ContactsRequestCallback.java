package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;
import android.widget.Toast;

import com.calritra.yuqiling.buletooth.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ContactsRequestCallback extends d.d.a.a.f_2 {
    ContactsRequestCallback(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String body) {
        super.a(body);
        Log.i("ContactsActivity", "" + body);
        try {
            JSONObject jsonObject = new JSONObject(body);
            if (jsonObject.getString("result").equals("1")) {
                ToastUtils.showToast(this.activity.context, "");
                this.activity.loadContacts();
                this.activity.popupWindow.dismiss();
            } else {
                ToastUtils.showToast(this.activity.context, jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b(Throwable t, String errorMsg) {
        super.b(t, errorMsg);
        Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    final ContactsActivity activity;
}
