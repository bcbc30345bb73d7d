/*
 * Runnable that reloads the news activity's messages with fetchMessages and then calls
 * onLoadComplete.
 */
package com.calritra.yuqiling.buletooth.activity;

class NewsRefreshRunnable implements Runnable {
    final NewsActivity activity;

    NewsRefreshRunnable(NewsActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        activity.fetchMessages();
        activity.onLoadComplete();
    }
}
