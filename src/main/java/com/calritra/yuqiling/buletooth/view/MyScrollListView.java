/*
 * ListView whose rows are ScrollLayout views that can be dragged sideways. On each press, a row
 * left away from its start is sent back with scrollToStart, and the row under the finger becomes
 * activeLayout. Horizontal moves of at least touchSlop and no smaller than the vertical move are
 * intercepted and applied to that row. Moves and releases made while the row is off its start
 * reach the ListView as ACTION_CANCEL, and hasMovableLayout exposes that state to
 * MyFreshLayoutMargin.
 */
package com.calritra.yuqiling.buletooth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class MyScrollListView extends ListView {

    private int touchSlop;
    private ScrollLayout activeLayout;
    private int downRawX;
    private int downRawY;
    private boolean pendingCancel;

    public MyScrollListView(Context context, AttributeSet attr) {
        super(context, attr);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    private ScrollLayout findScrollLayout(int x, int y) {
        // pointToPosition gives a list position, or -1 off the rows; subtracting the first visible
        // position gives a child index, and an index with no child yields null. Every row view
        // must be a ScrollLayout or the cast fails.
        int position = pointToPosition(x, y) - getFirstVisiblePosition();
        View appView = getChildAt(position);
        return (ScrollLayout) appView;
    }

    public boolean hasMovableLayout() {
        if (activeLayout != null && !activeLayout.isAtStart()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (activeLayout != null && !activeLayout.isAtStart()) {
                    // pendingCancel records that this press closed the previous row, so its
                    // release is later cancelled instead of becoming a click.
                    pendingCancel = true;
                    activeLayout.scrollToStart();
                }
                activeLayout = findScrollLayout((int) ev.getX(), (int) ev.getY());
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentXRaw = (int) ev.getRawX();
                int currentYRaw = (int) ev.getRawY();
                int offsetX = currentXRaw - downRawX;
                int offsetY = currentYRaw - downRawY;
                // The list takes the gesture once horizontal movement is at least vertical and has
                // reached touchSlop.
                if (Math.abs(offsetX) >= Math.abs(offsetY) && Math.abs(offsetX) >= touchSlop) {
                    Log.e("tttext", "trueee");
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int currentXRaw = (int) ev.getRawX();
                int currentYRaw = (int) ev.getRawY();
                int offsetX = currentXRaw - downRawX;
                int offsetY = currentYRaw - downRawY;
                if (Math.abs(offsetX) >= Math.abs(offsetY)) {
                    if (Math.abs(offsetX) >= touchSlop) {
                        // The down point is reset after each applied step, so the row moves by the
                        // change since the last step, e.g. a 20px drag left scrolls it by 20, and
                        // the next step again needs touchSlop of travel.
                        if (activeLayout != null && activeLayout.snapBackIfOutOfRange()) {
                            downRawX = (int) ev.getRawX();
                            downRawY = (int) ev.getRawY();
                            activeLayout.scrollBy(-offsetX, 0, 0);
                        }
                    }
                }
                if (activeLayout != null && !activeLayout.isAtStart()) {
                    // While the row is off its start, the ListView gets a cancel instead of the
                    // move, so it neither scrolls nor keeps the press.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (activeLayout != null && !activeLayout.isAtStart()) {
                    Log.e("tttext", "false");
                    activeLayout.snapToNearestPage();
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    pendingCancel = false;
                } else {
                    if (pendingCancel) {
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        pendingCancel = false;
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
