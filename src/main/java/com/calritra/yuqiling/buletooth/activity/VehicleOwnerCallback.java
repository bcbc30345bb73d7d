/*
 * HTTP callback that applies the server's verdict on the user's role for the current vehicle to
 * the home page. On either outcome it cancels the activity's request timer. The JSON result then
 * decides: hide the owner panels, mark the user as owner and maybe show a rights dialog, or mark
 * the user as a driver and maybe schedule a popup. The dialog and popup are gated by the
 * AlertDialog and mPopupWindow integers in LoginInfoStore, each defaulting to 1.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

class VehicleOwnerCallback extends lib.net.http.client.JsonCallback {
    final HomePageActivity activity;

    VehicleOwnerCallback(HomePageActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(String response) {
        super.onSuccess(response);
        System.out.println("测试接口:" + response);
        try {
            // The timer is cancelled before parsing, so a malformed reply also stops it.
            this.activity.requestTimer.cancel();
            String result = new JSONObject(response).getString("result");
            // Result 0 and any unrecognised value take the same path, hiding the owner setting,
            // manage and panel views.
            if (result.equals("0")) {
                this.activity.ownerSettingView.setVisibility(View.GONE);
                this.activity.ownerManageView.setVisibility(View.GONE);
                this.activity.ownerPanelLayout.setVisibility(View.GONE);
            } else if (result.equals("1")) {
                LinearLayout contentView = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.dialog_text, null);
                this.activity.roleTextView.setText("您是该车车主");
                // The owner's account is saved under chezhu; the driver branch clears that key to
                // an empty string.
                LoginInfoStore.getInstance().putString("chezhu", this.activity.ownerAccount);
                int popupFlag = LoginInfoStore.getInstance().getInt("mPopupWindow", 1);
                int dialogFlag = LoginInfoStore.getInstance().getInt("AlertDialog", 1);
                System.out.println("AlertDialogi   " + popupFlag + "a  " + dialogFlag);
                // A stored AlertDialog value of 0 suppresses the dialog. Its button listener
                // receives popupFlag, which is read here with a default of 1.
                if (dialogFlag != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    // Because the dialog is not cancelable, it closes only through its button.
                    builder.setTitle("恭喜您成为本车车主，您将有如下权限。").setView(contentView).setNegativeButton("知道了", new AlertDialogTimerListener(this, popupFlag)).setCancelable(false);
                    builder.show();
                }
            } else if (result.equals("2")) {
                this.activity.roleTextView.setText("您是该车用车人");
                this.activity.ownerSettingView.setVisibility(View.GONE);
                this.activity.ownerManageView.setVisibility(View.GONE);
                this.activity.ownerPanelLayout.setVisibility(View.GONE);
                LoginInfoStore.getInstance().putString("chezhu", "");
                if (LoginInfoStore.getInstance().getInt("mPopupWindow", 1) != 0) {
                    // A one-shot timer runs ShowPopupTask after 100 ms. The finally block cancels
                    // the timer, so its thread ends even if the task throws.
                    final Timer popupTimer = new Timer();
                    final TimerTask popupTask = this.activity.new ShowPopupTask();
                    popupTimer.schedule(new TimerTask() {
                        public void run() {
                            try {
                                popupTask.run();
                            } finally {
                                popupTimer.cancel();
                            }
                        }
                    }, 100);
                }
            } else {
                this.activity.ownerSettingView.setVisibility(View.GONE);
                this.activity.ownerManageView.setVisibility(View.GONE);
                this.activity.ownerPanelLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onFailure(Throwable t, String errMsg) {
        super.onFailure(t, errMsg);
        // Failure cancels the request timer before the toast, as success does.
        this.activity.requestTimer.cancel();
        Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
