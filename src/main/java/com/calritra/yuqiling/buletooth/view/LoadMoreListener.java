/*
 * Turns a ListView's scroll-to-end into a load-more request. The constructor registers this object
 * as the list's scroll listener and adds a hidden footer. When scrolling stops with the last row
 * fully shown, the footer appears, the list jumps to its end, the state becomes loading and the
 * callback fires. Further triggers are ignored until hideFooter is called, so callers must call it
 * once their load finishes.
 */
package com.calritra.yuqiling.buletooth.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calritra.yuqiling.R;

public class LoadMoreListener implements AbsListView.OnScrollListener
{
    private LinearLayout footerContainer;
    private LinearLayout footerView;
    private int state = 0;
    private final int stateLoading = 1;
    private ListView listView;
    private Context context;
    private LoadMoreCallback callback;
    public LoadMoreListener(ListView listView, Context context, LoadMoreCallback callback)
    {
        this.listView = listView;
        this.context = context;
        this.callback = callback;
        initFooter();
    }

    private void initFooter()
    {
        listView.setOnScrollListener(this);
        footerContainer = new LinearLayout(context);
        // The inflated footer sits inside a plain LinearLayout container that stays attached to
        // the list, so later visibility changes only toggle the inner view rather than adding or
        // removing footers.
        footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_foot, null);
        footerContainer.addView(footerView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        listView.addFooterView(footerContainer);
        footerView.setVisibility(View.GONE);
    }

    public void hideFooter()
    {
        // Resetting the state to zero is what re-arms onScrollStateChanged; hiding the footer
        // alone would leave further loads blocked.
        state = 0;
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (state == stateLoading)
        {
            // 正在加载状态
            return;
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            // 已滑动到最后一项
            if (listView.getLastVisiblePosition() == (listView.getCount() - 1))
            {
                // The last visible row's view is found by its offset among the child views.
                // Loading starts only if that row's bottom edge is within the list's height, so a
                // row that is cut off does not trigger it.
                View v = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
                if (listView.getHeight() >= v.getBottom())
                {
                    footerView.setVisibility(View.VISIBLE);
                    listView.setSelection(listView.getCount() - 1);
                    state = stateLoading;
                    callback.onLoadMore();
                }
            }
        }
    }

    public interface LoadMoreCallback
    {
        void onLoadMore();
    }
}
