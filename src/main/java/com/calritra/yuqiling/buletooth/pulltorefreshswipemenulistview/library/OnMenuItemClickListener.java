package com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library;

/**
 * A swipe menu button was tapped: position is the row's index in the adapter (headers not
 * counted), index the button's index in the menu.
 */
public interface OnMenuItemClickListener {
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
