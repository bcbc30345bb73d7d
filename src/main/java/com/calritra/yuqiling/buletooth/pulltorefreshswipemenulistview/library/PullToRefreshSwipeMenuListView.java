/*
 * Adds pull-down refresh and load-more to the swipe-menu list. It puts a header around the rows
 * whose height follows the finger, and a tappable footer after them. onTouchEvent keeps the raw Y
 * of the last event. While the header row is at the top, downward moves grow the header and switch
 * its hint; at the last row, upward moves add up in pullUpDistance. On release the header either
 * locks at refreshHeight and calls onRefresh, or closes, and a long enough upward drag calls
 * onLoadMore. The refreshing and loading flags block repeat calls until the owner calls
 * stopRefresh or stopLoadMore.
 */
package com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calritra.yuqiling.buletooth.swipemenulistview.library.SwipeMenuListView;

/**
 * SwipeMenuListView with a pull-down header and a load-more footer. Pulling the list down past the
 * header height and letting go calls onRefresh, and the header stays open until stopRefresh;
 * tapping the footer, or pulling up past the last row, calls onLoadMore until stopLoadMore.
 */
public class PullToRefreshSwipeMenuListView extends SwipeMenuListView {
    /**
     * Finger travel is divided by this before it is added to the header, so a 180 px drag adds 100
     * px of header.
     */
    private static final float PULL_RATIO = 1.8f;
    /**
     * Its layout-param height is the header's visible height; 0 means closed.
     */
    private final LinearLayout headerContent;
    private final TextView headerHintView;
    private final TextView headerTimeView;
    private final TextView footerView;
    /**
     * Height in px the header must pass for a release to start a refresh, and the height it holds
     * while refreshing; it is also the upward drag that triggers load-more.
     */
    private final int refreshHeight;
    private PullRefreshListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    /**
     * True from the release that calls onRefresh until stopRefresh; while true, moves leave the
     * header alone and releases start nothing new.
     */
    private boolean refreshing;
    /**
     * True from startLoadMore until stopLoadMore, so taps and pulls in between do not call
     * onLoadMore again.
     */
    private boolean loading;
    /**
     * Raw Y of the previous touch event, or -1 when no gesture is being tracked.
     */
    private float lastY = -1;
    /**
     * Upward finger travel in px summed while the last row is visible; it is compared with
     * refreshHeight on release.
     */
    private float pullUpDistance;

    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 60 dp converted to px and truncated, e.g. 180 at density 3.
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

        // The header's visible height is the height of its content inside a wrapping container.
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        headerHintView = new TextView(context);
        headerHintView.setText("下拉刷新");
        headerTimeView = new TextView(context);
        headerContent.addView(headerHintView);
        headerContent.addView(headerTimeView);
        LinearLayout headerContainer = new LinearLayout(context);
        // The content starts at height 0, so the header row takes no space until it is pulled.
        headerContainer.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable header, so it is list position 0 and getFirstVisiblePosition()
        // == 0 means the header row is showing.
        addHeaderView(headerContainer, null, false);

        footerView = new TextView(context);
        footerView.setText("查看更多");
        footerView.setGravity(Gravity.CENTER);
        // A quarter of refreshHeight above and below the text, e.g. 30 px each at a refreshHeight
        // of 120.
        footerView.setPadding(0, refreshHeight / 4, 0, refreshHeight / 4);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        LinearLayout footerContainer = new LinearLayout(context);
        footerContainer.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Like the header, it is not selectable and is counted in getCount(), so the footer is the
        // last list position.
        addFooterView(footerContainer, null, false);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // INVISIBLE rather than GONE, so the content keeps whatever height it has; pulling is
        // blocked by the flag, not by the visibility.
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Only the text is hidden, and startLoadMore also checks the flag, so taps and pulls do
        // nothing while disabled.
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(PullRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Shown under the hint line in the header.
     */
    public void setRefreshTime(String time) {
        headerTimeView.setText(time);
    }

    /**
     * Does nothing unless a refresh is running, so a header that is half pulled is not closed by
     * it.
     */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            headerHintView.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerView.setText("查看更多");
        }
    }

    /**
     * Reads the requested height from the layout params, not the measured height, so the value set
     * by setHeaderHeight is seen at once, before any layout pass.
     */
    private int getHeaderHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        // Negative results from an upward drag clamp to 0, which closes the header.
        lp.height = Math.max(0, height);
        headerContent.setLayoutParams(lp);
    }

    /**
     * Sets loading even with no listener, so the footer keeps its loading text until stopLoadMore.
     */
    private void startLoadMore() {
        if (pullLoadEnable && !loading) {
            loading = true;
            footerView.setText("正在加载...");
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose first event here is not ACTION_DOWN; without it the first move
        // would be measured from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                // Each gesture counts its upward travel from zero.
                pullUpDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header may grow or shrink only while the header row is at the top and no
                // refresh runs. The finger must move down, or the header must already be open so
                // an upward move can shrink it.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / PULL_RATIO));
                    // With refreshHeight 120, a header at 100 and a 54 px downward move give 130,
                    // so the hint switches to the release text.
                    headerHintView.setText(getHeaderHeight() > refreshHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeps the list pinned to the header row while it changes height, so the rows
                    // do not scroll at the same time.
                    setSelection(0);
                } else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    // deltaY is negative when moving up, so this adds the upward distance; pulling
                    // the header takes priority over this.
                    pullUpDistance -= deltaY;
                }
                break;
            default:
                // ACTION_UP / ACTION_CANCEL: a header pulled past its height starts the refresh,
                // a shorter pull closes it again.
                lastY = -1;
                // Runs for every action other than down and move, and only settles a header that
                // is open and not already refreshing.
                if (!refreshing && getHeaderHeight() > 0) {
                    if (getHeaderHeight() > refreshHeight) {
                        refreshing = true;
                        headerHintView.setText("正在刷新...");
                        // Snaps the header back to refreshHeight, whatever height it was released
                        // at, while the refresh runs.
                        setHeaderHeight(refreshHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // Raw finger distance with no PULL_RATIO, e.g. 150 px up against a refreshHeight
                // of 120 starts load-more.
                if (pullUpDistance > refreshHeight) {
                    startLoadMore();
                }
                pullUpDistance = 0;
                break;
        }
        // Every event still reaches the base list, so scrolling and swipe handling go on alongside
        // the pull logic.
        return super.onTouchEvent(ev);
    }
}
