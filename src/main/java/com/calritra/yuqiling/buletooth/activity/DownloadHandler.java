/*
 * Drives the update UI of BaseActivity from download messages. what 1 shows arg1 as a percentage.
 * what 2 closes the dialog and starts installing Baobiao.apk from external storage. what -1 shows
 * the "error" string from the message bundle as a toast. On API 24 and up the file is shared
 * through a FileProvider content URI with read permission. On API 26 and up, the permission to
 * install unknown apps is checked first. Every message is also passed to the superclass.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import com.calritra.yuqiling.buletooth.utils.ToastUtils;

 class DownloadHandler extends Handler {

    final BaseActivity activity;

    DownloadHandler(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        // If the handling thread is interrupted, the message is skipped apart from the superclass
        // call.
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 1:
                    activity.downloadProgressBar.setProgress(msg.arg1);
                    // The progress is also kept in a static field shared by every BaseActivity;
                    // for example, arg1 45 shows "已为您加载了：45%".
                    BaseActivity.sequenceNumber = msg.arg1;
                    activity.progressText.setText("已为您加载了："
                            + BaseActivity.sequenceNumber + "%");
                    break;
                case 2:
                    activity.updateDialog.dismiss();
                    // 安装文件
                    activity.installIntent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // setFlags replaces any earlier flags, then addFlags adds NEW_TASK, so
                        // both flags end up set.
                        activity.installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        File file = new File(Environment.getExternalStorageDirectory(), "Baobiao.apk");
                        // The authority is the package name plus ".fileprovider"; getUriForFile
                        // throws IllegalArgumentException if no matching provider covers the file.
                        Uri contentUri = FileProvider
                                .getUriForFile(activity.context,
                                        activity.context.getPackageName() + ".fileprovider",
                                        file);
                        activity.installIntent.setDataAndType(
                                contentUri,
                                "application/vnd.android.package-archive");
                        // API 24 and 25 start the install here; API 26 and up start it below only
                        // when canRequestPackageInstalls is true.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) activity.context.startActivity(activity.installIntent);
                        //判断是否开启允许安装未知应用问题
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            boolean canInstall = activity.context.getPackageManager().canRequestPackageInstalls();
                            if (!canInstall) {
                                //请求安装未知应用来源的权限
                                ToastUtils.showToast(activity.context, "请打开安装未知应用权限");
                                // The install is not started on this path; installIntent stays set
                                // on the activity.
                                activity.openUnknownAppSourcesSettings();
                            } else {
                                activity.context.startActivity(activity.installIntent);
                            }
                        }
                    } else {
                        // Below API 24 a plain file URI is used with no FileProvider.
                        activity.installIntent.setDataAndType(
                                Uri.fromFile(
                                        new File(
                                                Environment.getExternalStorageDirectory(),
                                                "Baobiao.apk")),
                                "application/vnd.android.package-archive");
                        activity.installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.context.startActivity(activity.installIntent);
                    }
                    break;
                case -1:
                    String error = msg.getData().getString("error");
                    Toast.makeText(activity.context, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        // Reached for every message, including unknown codes and interrupted threads.
        super.handleMessage(msg);
    }
}
