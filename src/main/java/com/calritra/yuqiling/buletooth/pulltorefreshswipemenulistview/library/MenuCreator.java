package com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library;

/**
 * Fills the swipe menu of a list row.
 */
public interface MenuCreator {
    void create(SwipeMenu menu);
}
