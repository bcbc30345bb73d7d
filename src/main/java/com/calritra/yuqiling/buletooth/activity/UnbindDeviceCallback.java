/*
 * Handles the server reply to unbinding a vehicle. On result "1" it removes the Bluetooth pairing,
 * clears the stored vehicle and BLE state, opens QuitActivity in a fresh task, disconnects the BLE
 * controller and finishes the host activity; otherwise it shows the server's message. Network
 * failures only show a toast and change nothing.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.BluetoothBondHelper;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.buletooth.utils.ToastUtils;

import lib.net.http.client.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UnbindDeviceCallback extends JsonCallback {
        final MenuLeftFragment fragment;

        UnbindDeviceCallback(MenuLeftFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            System.out.println("解除绑定：" + response);

            //1、解除绑定车辆
            //2、清除本地车辆ID

            try {
                JSONObject jsonObject = new JSONObject(response);
                if(jsonObject.getString("result").equals("1")){
                    // 蓝牙解除配对
                    BluetoothDevice btDevice = MyApp.getBluetoothAdapter().getRemoteDevice(fragment.vehicleId);
                    try {
                        // Bond removal errors are only logged, so the local cleanup below still
                        // runs when unpairing fails.
                        BluetoothBondHelper.removeBond(btDevice.getClass(), btDevice);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    SharedPreferences mPreferences = fragment.getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mPreferences.edit();
                    editor.putString("VEHICLE_IDTest", "");
                    editor.putString("UserSetting", "0");
                    // commit writes synchronously, so the cleared values are stored before the new
                    // task starts.
                    editor.commit();

                    Intent intent = new Intent(fragment.getActivity(), QuitActivity.class);
                    // Clear this task and it's children to begin a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    fragment.startActivity(intent);

                    // These flags are static fields of BleHelper, so the new values are seen by
                    // every caller of it.
                    BleHelper.notifyEnabled = true;
                    BleHelper.pairing = false;
                    BleHelper.writing = false;
                    BleHelper.verified = true;
                    BleHelper.pairing = false;
                    BleHelper.logEnabled = false;

                    BleHelper.putStringPref(fragment.getActivity(), "address", "");

                    LoginInfoStore.getInstance().putString("chezhu", "");
                    MyApp.getBleController().disconnect();

                    // getActivity() is dereferenced throughout, so the fragment must still be
                    // attached when the reply arrives.
                    fragment.getActivity().finish();
                }else {
                    // One specific server message is replaced by a fixed text; any other message
                    // is shown as received.
                    if(jsonObject.getString("message").equals("改用户不是车主，不具有取消绑定权限")){
                        ToastUtils.showToast(fragment.getActivity(),"该用户不是车主，不具有取消绑定权限");
                    }else {
                        ToastUtils.showToast(fragment.getActivity(),jsonObject.getString("message"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(fragment.getActivity(),"操作失败，请稍后重试。", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Throwable t, String s) {
            super.onFailure(t, s);
            Toast.makeText(fragment.getActivity(),"操作失败，请检查网络后重试。", Toast.LENGTH_SHORT).show();
        }
    }
