/*
 * Posted to RetryThread's looper; shows the retry toast using the manager's context.
 */
package com.calritra.yuqiling.buletooth.utils;

class RetryToastTask implements Runnable {
    final RetryThread retryThread;

    RetryToastTask(RetryThread retryThread1) {
        retryThread = retryThread1;
    }

    @Override
    public void run() {
        ToastUtils.showToast(retryThread.task.callback.manager.context, "连接出现问题，请15秒后重试");
    }
}
