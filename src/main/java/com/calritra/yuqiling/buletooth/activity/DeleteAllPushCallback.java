/*
 * Handles the server reply to a request to clear all push messages in NewsActivity. A result of
 * "1" empties messageList and refreshes messageAdapter, and "0" shows the server's message. A JSON
 * error or a network failure shows a retry toast.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.Toast;

import lib.net.http.client.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteAllPushCallback extends JsonCallback {

    final NewsActivity activity;

    DeleteAllPushCallback(NewsActivity activity){
        this.activity = activity;
    }


    @Override
    public void onSuccess(String jsonString) {
        super.onSuccess(jsonString);
     System.out.println("url_delAllPush:"+jsonString);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String result = jsonObject.getString("result");
            // Any result other than "0" or "1" leaves the list unchanged and shows no toast.
            if (result.equals("0")){
                String errorMsg = jsonObject.getString("message");
                Toast.makeText(activity.getApplicationContext(),errorMsg,Toast.LENGTH_SHORT).show();
            }else if (result.equals("1")){
                Toast.makeText(activity.getApplicationContext(),"清空消息成功",Toast.LENGTH_LONG).show();
                activity.messageList.clear();
                activity.messageAdapter.notifyDataSetChanged();
            }
        }catch (JSONException e){
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(),"操作失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable e, String errorMsg) {
        super.onFailure(e, errorMsg);
        Toast.makeText(activity.getApplicationContext(),"操作失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
    }
}
