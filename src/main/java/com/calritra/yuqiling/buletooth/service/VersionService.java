/*
 * Shows the download progress of a new version as an ongoing, low-importance notification with a
 * progress bar. onStartCommand gets the notification manager and creates the channel on Android O
 * and later. It then builds the notification, posts the first progress and sends message 0 to a
 * handler made with this service. updateNotification re-posts the notification with a new
 * percentage and needs onStartCommand to have run first, since it uses the builder and manager set
 * there.
 */
package com.calritra.yuqiling.buletooth.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.calritra.yuqiling.buletooth.activity.BaseActivity;

/**
 * 后台下载：在通知栏显示新版本的下载进度
 */
public class VersionService extends Service {
    NotificationManager notificationManager;
    Notification.Builder builder;
    /**
     * Created with this service when the instance is built; onStartCommand sends it an empty
     * message with what = 0.
     */
    Handler handler = new ProgressHandler(this);
    int lastProgress = 0;
    boolean running = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, so each startService call builds a new builder and posts
        // message 0 again.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Posting on Android O and later needs a channel; creating one whose id already exists
            // does not create a second.
            notificationManager.createNotificationChannel(new NotificationChannel("version", "版本更新", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "version");
        } else {
            builder = new Notification.Builder(this);
        }
        // Ongoing, so the user cannot swipe the notification away while the download is shown.
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("版本更新").setOngoing(true);
        updateNotification(BaseActivity.sequenceNumber);
        handler.sendEmptyMessage(0);
        // If the system kills the service, it is not restarted without a new start request.
        return START_NOT_STICKY;
    }

    //更新通知栏的下载进度
    void updateNotification(int progress) {
        // The bar's maximum is 100, so progress is a percentage; 42 fills the bar to 42/100 and
        // shows 42%.
        builder.setContentText("已为您加载了：" + progress + "%").setProgress(100, progress, false);
        // The same id 0 is used each time, so each call replaces the notification instead of
        // adding one.
        notificationManager.notify(0, builder.build());
    }
}
