/*
 * Builds the swipe menu for each row of NewsActivity's list. Every row gets one item, "删除", with a
 * black background and the delete icon. It sits at menu index 0, which NewsMenuItemClickListener
 * reads as mark-read.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library.MenuCreator;
import com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library.SwipeMenu;
import com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library.SwipeMenuItem;

class SwipeMenuCreator implements MenuCreator {
    final NewsActivity owner;

    SwipeMenuCreator(NewsActivity activity) {
        owner = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(owner.getApplicationContext());
        // The 70 dp width is turned into pixels by the activity's dpToPx, so the button has the
        // same physical size at any screen density.
        deleteItem.setWidth(owner.dpToPx(70));
        deleteItem.setTitle("删除");
        deleteItem.setBackground(R.color.black);
        deleteItem.setIcon(R.mipmap.ic_delete);
        menu.addMenuItem(deleteItem);
    }
}
