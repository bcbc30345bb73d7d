/*
 * Handles the server reply for MenuLeftFragment's module version query. On result "1" it stores
 * the download url in the fragment's pendingData, compares the device version with the server code
 * and records model and version in LoginInfoStore. It then posts 67 to the fragment's handler when
 * the device is at or above that code, or 66 when it is below. Each outcome dismisses the loading
 * dialog, and a network failure also shows a toast.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;
import android.widget.Toast;

import com.calritra.yuqiling.buletooth.utils.LoadingDialogManager;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lib.net.http.client.JsonCallback;

class VersionDownloadCallback extends JsonCallback {
    final MenuLeftFragment fragment;

    VersionDownloadCallback(MenuLeftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response)
    {
        super.onSuccess(response);
      Log.i("ContentValues", "下载蓝牙模块 :" + response);
      try
      {
        JSONObject object = new JSONObject(response);
        if (object.getString("result").equals("1"))
        {
          JSONArray varList = object.getJSONArray("varlist");
          // varlist must hold at least two objects, the first with url and the second with code; a
          // shorter array throws JSONException, caught below.
          JSONObject mJsonObj = varList.getJSONObject(0);
            fragment.pendingData = mJsonObj.getString("url");
          String code = varList.getJSONObject(1).getString("code");
          LoadingDialogManager.dismissDialog();
          Log.i("ContentValues", "下载蓝牙模块解析的值:" + fragment.pendingData + " " + code);
          int bYTE = 0;
          // Uses the same byte choice and digit decoding as MainMessageHandler's code 6666: a low
          // byte of -89 in typeFlag selects deviceType, otherwise cachedDeviceType; for example
          // 0x23 (35) becomes 2.3.
          if ((byte)fragment.typeFlag == -89) {
            bYTE = fragment.deviceType;
          } else {
              bYTE = fragment.cachedDeviceType;
          }
          LoginInfoStore.getInstance().putInt("model", fragment.typeFlag);
          int realVersion = bYTE - bYTE / 16 * 6;
          float f = realVersion / 10.0F;
          LoginInfoStore.getInstance().putString("versionf", String.valueOf(f));
          // A non-numeric code throws NumberFormatException, so no message is posted.
          if (f >= Float.parseFloat(code)) {
            fragment.handler.obtainMessage(67).sendToTarget();
          }else {
            fragment.handler.obtainMessage(66).sendToTarget();
          }
        } else {
          LoadingDialogManager.dismissDialog();
        }
      }
      catch (JSONException e)
      {
        LoadingDialogManager.dismissDialog();
        e.printStackTrace();
      }
      catch (NumberFormatException e)
      {
        LoadingDialogManager.dismissDialog();
        e.printStackTrace();
      }
    }

    @Override
    public void onFailure(Throwable error, String message)
    {
      super.onFailure(error, message);
      LoadingDialogManager.dismissDialog();
      Toast.makeText(fragment.getActivity(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
  }
