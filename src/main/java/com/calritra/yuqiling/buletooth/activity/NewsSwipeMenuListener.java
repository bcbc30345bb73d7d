/*
 * Handles swipe-menu taps on reminder rows. The first menu item asks for confirmation to reset the
 * battery, and ResetBatteryClickListener receives the tapped StringPair.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.AlertDialog;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.entity.StringPair;
import com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library.SwipeMenu;
import com.calritra.yuqiling.buletooth.swipemenulistview.library.SwipeMenuListView;

class NewsSwipeMenuListener implements SwipeMenuListView.OnMenuItemClickListener {
    /** The activity of the swipe menu listener. */
    final NewsActivity activity;

    /**
     * Sets the activity of the swipe menu listener.
     *
     * @param newsActivity
     *            the activity of the swipe menu listener
     */
    NewsSwipeMenuListener(NewsActivity newsActivity) {
        activity = newsActivity;
    }

    @Override
    public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
        // The entry is read before the switch, so an out-of-range position throws even for other
        // menu indexes.
        final StringPair entry = (StringPair) activity.reminderList.get(position);
        switch (index) {
            case 0:
                // The confirm handler removes the row at lastLine, so this is stored before the
                // dialog shows; another tap before confirming overwrites it.
                activity.lastLine = position;
                new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.warning))
                        .setMessage(activity.getString(R.string.confirm_to_reset_battery))
                        .setNegativeButton(activity.getString(R.string.camera_cancel), null)
                        .setPositiveButton(activity.getString(R.string.confirm), new ResetBatteryClickListener(this, entry)).show();
                break;
            default:
        }
    }
}
