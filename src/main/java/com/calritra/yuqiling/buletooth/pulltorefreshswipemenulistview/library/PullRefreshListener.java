package com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library;

/**
 * Called by PullToRefreshSwipeMenuListView when the list is pulled down far enough (onRefresh) or
 * more rows are asked for at its end (onLoadMore).
 */
public interface PullRefreshListener {
    void onRefresh();

    void onLoadMore();
}
