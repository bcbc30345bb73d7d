/*
 * Runs after a failed image upload to rebuild the picture row. It removes every thumbnail, adds
 * back a fresh add-picture button wired to the activity's click handler, and forgets the selected
 * paths.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.DisplayUtils;

/**
 * 上传失败后图片重置
 */
class FailureImageRefresher implements Runnable {
    final FailureUploadCallback owner;

    FailureImageRefresher(FailureUploadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FailureReportingActivity activity = owner.activity;
        activity.linearLayout.removeAllViews();
        activity.addPictureView = new ImageView(activity.context);
        activity.addPictureView.setId(R.id.action0);
        // Four thumbnails share the screen width minus 100 px. On a 1080 px wide screen each is
        // (1080 - 100) / 4 = 245 px square.
        activity.imageSize = (DisplayUtils.getDisplayMetrics(activity.context).widthPixels - 100) / 4;
        activity.imageLayoutParams = new LinearLayout.LayoutParams(activity.imageSize, activity.imageSize);
        activity.imageLayoutParams.setMargins(20, 10, 0, 0);
        activity.addPictureView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.addpicture2x));
        activity.addPictureView.setLayoutParams(activity.imageLayoutParams);
        activity.addPictureView.setOnClickListener(activity);
        activity.linearLayout.addView(activity.addPictureView);
        // Clearing the path list keeps it matching the now-empty row.
        activity.mSelectPath.clear();
    }
}
