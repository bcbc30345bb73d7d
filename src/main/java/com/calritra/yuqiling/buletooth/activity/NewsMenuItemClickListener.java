/*
 * Handles taps on the swipe menu of NewsActivity's message list. The first menu button records the
 * row index in selectedIndex and asks the activity to mark that message as read.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.entity.DeviceConfig;
import com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library.OnMenuItemClickListener;
import com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library.SwipeMenu;

class NewsMenuItemClickListener implements OnMenuItemClickListener {
    final NewsActivity owner;

    NewsMenuItemClickListener(NewsActivity activity) {
        owner = activity;
    }

    @Override
    public void onMenuItemClick(int paramInt1, SwipeMenu paramSwipeMenu, int paramInt2) {
        // The message is looked up by row position before the switch, so paramInt1 must be a valid
        // index into messageList.
        DeviceConfig curSelectedConfig = owner.messageList.get(paramInt1);
        // paramInt2 is the index of the button in the swipe menu. Only button 0 is handled; other
        // indexes do nothing.
        switch (paramInt2) {
            case 0:
                owner.selectedIndex = paramInt1;
                owner.requestMarkRead(curSelectedConfig);
        }
    }
}
