/*
 * Holds one menu button's settings, which SwipeMenuListView reads when it builds a row's menu.
 */
package com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: width in px, title, icon and background (drawable or colour
 * resource).
 */
public class SwipeMenuItem {
    private final Context context;
    /**
     * Width in px of the button; the row's menu width is the sum of these.
     */
    private int width;
    private String title;
    private Drawable icon;
    /**
     * Null until set; SwipeMenuListView applies it as the button background as it stands.
     */
    private Drawable background;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(int resId) {
        // The drawable is loaded at once from the context passed to the constructor; an unknown id
        // makes getDrawable throw.
        this.icon = context.getResources().getDrawable(resId);
    }

    public Drawable getIcon() {
        // Null when no icon was set; the list then adds no image view for this button.
        return icon;
    }

    public void setBackground(int resId) {
        this.background = context.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }
}
