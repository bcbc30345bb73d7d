/*
 * Turns version-check results for MenuLeftFragment into UI. Message 66 opens a dialog asking
 * whether to upgrade, with UpgradeConfirmListener on confirm and CancelUpgradeListener on cancel.
 * Message 67 shows an up-to-date toast and sets vibrateEnabled, and other messages are ignored.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.ToastUtils;

class VersionCheckHandler extends Handler {
    final MenuLeftFragment fragment;

    VersionCheckHandler(MenuLeftFragment menuLeftFragment) {
        this.fragment = menuLeftFragment;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        super.handleMessage(message);
        int i = message.what;
        if (i != 66) {
            if (i != 67) {
                return;
            }
            ToastUtils.showToast(this.fragment.getActivity(), "当前是最新版本");
            // Cancelling the upgrade dialog sets the same flag, so vibrateEnabled ends up true
            // whether the app is already current or the user declines.
            BleHelper.vibrateEnabled = true;
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("检测到新版本，是否升级？");
        builder.setPositiveButton("确定", new UpgradeConfirmListener(this));
        builder.setNegativeButton("取消", new CancelUpgradeListener(this));
        builder.show();
    }
}
