/*
 * Polls BaseActivity.sequenceNumber on each message: above 99 it cancels notification 0 and stops
 * the VersionService; otherwise it updates the notification only when the value rose since the
 * last message, records it, and starts a HandlerNotifyThread that posts the next message, keeping
 * the loop going until completion.
 */
package com.calritra.yuqiling.buletooth.service;

import android.os.Handler;
import android.os.Message;

import com.calritra.yuqiling.buletooth.activity.BaseActivity;

/**
 * 跟踪进度并更新通知
 */
class ProgressHandler extends Handler {

    final VersionService service;

    ProgressHandler(VersionService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        int progress = BaseActivity.sequenceNumber;
        if (progress > 99) {
            //进度完成后取消通知并停止服务
            this.service.notificationManager.cancel(0);
            this.service.stopSelf();
        } else {
            if (progress > this.service.lastProgress) {
                //进度有变化时更新通知
                this.service.updateNotification(BaseActivity.sequenceNumber);
            }
            //由线程再次触发本Handler
            (new HandlerNotifyThread(this)).start();
            //记录本次的进度
            this.service.lastProgress = BaseActivity.sequenceNumber;
        }

    }
}
