package com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu a list row shows when it is swiped to the left; a MenuCreator fills it per row.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
