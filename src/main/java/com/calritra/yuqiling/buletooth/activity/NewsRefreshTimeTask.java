/*
 * Refresh task that first stores the current time as "MM-dd HH:mm" in RefreshTimeStore. It then
 * reloads the news messages and signals completion, in that order.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library.RefreshTimeStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class NewsRefreshTimeTask implements Runnable {
    final NewsActivity activity;

    NewsRefreshTimeTask(NewsActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        // Uses the default locale, so digits follow the device's settings.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        RefreshTimeStore.setTime(activity.getApplicationContext(), sdf.format(new Date()));
        activity.fetchMessages();
        activity.onLoadComplete();
    }
}
