/*
 * Compresses each image path in FailureReportingActivity's mSelectPath and replaces the entry in
 * place with the path BitmapUtils returns. After the loop ends, it sends empty message 0 to the
 * activity's handler, so the handler sees the fully converted list.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.utils.BitmapUtils;

class ConvertListRunnable implements Runnable {

    final FailureReportingActivity activity;

    ConvertListRunnable(FailureReportingActivity activity) {
        this.activity = activity;
    }

    public void run() {
      for (int i = 0; i < activity.mSelectPath.size(); i++) {
          String result = BitmapUtils.compressImageFile(activity.mSelectPath.get(i));
          activity.mSelectPath.set(i, result);
      }
        activity.handler.sendEmptyMessage(0);
    }
  }
