/*
 * Links a news-screen confirmation dialog to NewsActivity by holding the activity reference that
 * the button acts on.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.content.DialogInterface;

/**
 * The positive button calls deleteAllMessages; "which" is ignored.
 */
class NewsDialogConfirmListener implements DialogInterface.OnClickListener {
    final NewsActivity newsActivity;

    NewsDialogConfirmListener(NewsActivity newsActivity) {
        this.newsActivity = newsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //发起请求
        newsActivity.deleteAllMessages();
    }
}
