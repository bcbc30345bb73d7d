/*
 * Wraps a ListView or ScrollView under a header that is hidden by a negative top margin equal to
 * its measured height and revealed by dragging down. onInterceptTouchEvent records the press and
 * takes over a move only when the finger goes further down than sideways while the content is at
 * its top. onTouchEvent then sets the header margin from the drag distance and posts refreshTask
 * on release. scheduleRefresh and finishRefresh share the isRefreshing flag, and isLocked makes
 * both touch handlers consume every event.
 */
package com.calritra.yuqiling.buletooth.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.calritra.yuqiling.R;

public class MyFreshLayoutMargin extends LinearLayout {

    /**
     * The Handler binds to the looper of the thread that constructs the view, so refreshTask runs
     * on that thread.
     */
    Handler handler = new Handler();

    LinearLayout headView;
    LinearLayout.LayoutParams headParams;

    private ListView listView;

    private ScrollView scrollView;

    OnFreshListener refreshListener;

    private float startY;

    private float lastY;

    private float  startX;

    int hiddenTopMargin;

    boolean isLocked;

    private boolean isAtTop;

    /**
     * One Runnable instance serves every delayed post and the removal on detach, and it is given
     * this layout.
     */
    Runnable refreshTask = new MarginResetTask(this);

    boolean isRefreshing;

    public MyFreshLayoutMargin(Context context, AttributeSet attrs) {
        super(context, attrs);
        headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_head, null);
        // measure(0, 0) passes an UNSPECIFIED spec of size 0 each way, so the header reports its
        // natural height before any layout pass.
        headView.measure(0, 0);
        // A 150px header gives a hidden margin of -150, which places it just above the visible
        // area.
        hiddenTopMargin = -headView.getMeasuredHeight();
        addView(headView);
    }

    private void initChildViews() {
        // This is deferred to the first layout because children declared in XML are added after
        // the constructor runs; index 0 is the header added there, and addView gave it
        // LinearLayout params, so the cast holds.
        headParams = (LinearLayout.LayoutParams) headView.getLayoutParams();
        headParams.topMargin = hiddenTopMargin;
        headView.setLayoutParams(headParams);

        // An index 1 child that is neither a ScrollView nor a ListView, or no child at all,
        // throws; further children are not checked.
        if (getChildAt(1) instanceof ScrollView) {
            scrollView = (ScrollView) getChildAt(1);
        } else if (getChildAt(1) instanceof ListView) {
            listView = (ListView) getChildAt(1);
        } else {
            throw new IllegalArgumentException("下拉刷新只能包含一个子控件，而且该子控件必须为listview或者scrollView");
        }
    }

    private void updateAtTop() {
        headView.setVisibility(VISIBLE);
        View childAt = listView.getChildAt(0);
        // An empty list counts as at the top, so a pull works without rows.
        if (childAt == null) {
            isAtTop = true;
            return;
        }
        // Once the header has left its hidden margin, the content still counts as at the top,
        // which keeps an ongoing pull intercepted.
        if ((listView.getFirstVisiblePosition() == 0 && childAt.getTop() == 0) || hiddenTopMargin != headParams.topMargin) {
            isAtTop = true;
        } else {
            isAtTop = false;
        }
    }

    public void scheduleRefresh() {
        // The flag stops repeated calls from stacking posts until finishRefresh clears it.
        if (!isRefreshing) {
            Log.e("tttext", "cabn");
            handler.postDelayed(refreshTask, 500);
            isRefreshing = true;
        }
    }


    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the pending task keeps it from running after the view leaves the window.
        handler.removeCallbacks(refreshTask);
    }

    public boolean onInterceptTouchEvent(MotionEvent e) {
        // While locked, every event is consumed here and children get nothing new.
        if (isLocked) {
            return true;
        }
        if (listView != null) {
            updateAtTop();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // Raw screen coordinates are compared with those stored on ACTION_DOWN.
                final int distanceY = (int) (e.getRawY() - startY);
                final int distanceX = (int) (e.getRawX() - startX);
                boolean move = isAtTop;
                if (listView != null) {
                    // If a MyScrollListView row is slid away from its start, that row keeps the
                    // gesture and no pull starts.
                    if (listView instanceof MyScrollListView) {
                        if (((MyScrollListView) listView).hasMovableLayout()) {
                           return false;
                        }
                    }
                    move = isAtTop;
                } else {
                    move = scrollView.getScrollY() == 0;
                }
                // For example, distanceY 30 with distanceX -10 is intercepted, but distanceY 20
                // with distanceX 25 is not.
                if (distanceY > 0 && move && distanceY > Math.abs(distanceX)  ) {
                    return true;
                }
            }
            break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_DOWN:
                startY = e.getRawY();
                lastY = e.getRawY();
                startX = e.getRawX();
                break;
        }
        return false;
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headParams == null) {
            initChildViews();
        }
    }

    public boolean onTouchEvent(MotionEvent e) {
        if (isLocked) {
            return true;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                int distanceY = (int) (e.getRawY() - startY);
                if (distanceY < 0) {
                    // Pushing back up while the margin is within 4px of hidden snaps it shut and
                    // rewrites the event to ACTION_UP; the bounds are exclusive, so 5px away keeps
                    // following the finger.
                    if (headParams.topMargin > hiddenTopMargin - 5 && headParams.topMargin < hiddenTopMargin + 5) {
                        headParams.topMargin = hiddenTopMargin;
                        headView.setLayoutParams(headParams);
                        e.setAction(MotionEvent.ACTION_UP);
                        return true;
                    }
                }
                // The header follows a third of the drag in integer math: with a hidden margin of
                // -150, a 300px drag gives -50 and a 400px drag gives -150 + 1600 / 12 = -17.
                headParams.topMargin = hiddenTopMargin + distanceY * 4 / 12;
                headView.setLayoutParams(headParams);
            }
            break;
            case MotionEvent.ACTION_CANCEL:
                headParams.topMargin = hiddenTopMargin;
                headView.setLayoutParams(headParams);
                break;
            case MotionEvent.ACTION_UP: {
                // Release posts refreshTask after 100ms without checking or setting isRefreshing,
                // unlike scheduleRefresh.
                handler.postDelayed(refreshTask, 100);
            }
        }
        return false;
    }


    /**
     * Hides the header again once the refresh has been handled.
     */
    public void finishRefresh() {
        headParams.topMargin = hiddenTopMargin;
        headView.setLayoutParams(headParams);
        // Clearing the flag lets the next scheduleRefresh post again.
        isRefreshing = false;
    }

    public interface OnFreshListener {
        void onRefresh();
    }

    public void setOnFreshListener(OnFreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
