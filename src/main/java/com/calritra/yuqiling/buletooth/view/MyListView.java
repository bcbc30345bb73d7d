/*
 * Pull-to-refresh ListView: a header from R.layout.list_head is added as the first list row and
 * hidden by a top padding of minus its measured height. onScroll keeps the first visible index, so
 * onTouchEvent only tracks a pull while the header row is visible. Each move drives a four-state
 * machine that changes the header text and padding, with 200px of pull as the line between pull
 * and release. Releasing past it enters the refreshing state, shows the whole header and calls
 * refreshListener; the owner must then call onRefreshComplete to hide the header again.
 */
package com.calritra.yuqiling.buletooth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calritra.yuqiling.R;

public class MyListView extends ListView implements AbsListView.OnScrollListener {
    private final String TAG = MyListView.class.getSimpleName();

    private final static int STATE_REEASED_TO_REFRESH = 0;//松开刷新状态

    private final static int STATE_PULL_TO_REFRESH = 1;//下拉刷新状态

    private final static int STATE_REFRESHING = 2;//正在刷新状态

    private final static int STATE_DONE = 3;//刷新完成

    /**
     * Every ACTION_UP or ACTION_CANCEL leaves the state as done or refreshing, and only
     * onRefreshComplete leaves refreshing.
     */
    private int state = STATE_PULL_TO_REFRESH;

    private LayoutInflater inflater;
    private LinearLayout headerView;

    private TextView tipsText;

    private ProgressBar progressBar;

    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;

    private boolean isReleased;

    /**
     * This is the y in view coordinates where the pull began, and every pull distance is measured
     * from it.
     */
    private int startY;//开始拖动时记录的y坐标

    private boolean isDragging;
    private int firstVisibleItem;

    private int headerWidth;//head宽度
    /**
     * Measured once in initView; both the hidden padding and the drag padding are derived from it.
     */
    private int headerHeight;//head的高度

    public OnRefreshListener refreshListener;
    private int downY = 0;//按下时候的纵坐标高度

    public MyListView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }


    private void initView(Context context) {
        inflater = LayoutInflater.from(context);

        headerView = (LinearLayout) inflater.inflate(R.layout.list_head, null);
        progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
        tipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        // The header is not laid out yet, so it is measured by hand to read its height.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();

        //初始化头部
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
        Log.v(TAG, "init() - width:" + headerWidth + " height:" + headerHeight);
        // As a header it takes list position 0, so firstVisibleItem == 0 means the header row is
        // on screen.
        addHeaderView(headerView);
        setOnScrollListener(this);


        //添加一个反转动画
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);

        //添加一个反转动画回到正常状态
        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250);
        flipDownAnimation.setFillAfter(true);

    }

    /**
     * 根据当前的状态来切换刷新不同的内容
     */
    private void changeHeaderByState() {
        // Only the refreshing and done states set padding here; the two drag states leave padding
        // to onTouchEvent, which updates it on every move.
        switch (state) {
            case STATE_REEASED_TO_REFRESH:
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText("松开刷新");
                Log.v(TAG, "changeHeaderViewByState() - 当前状态，松开刷新");
                break;
            case STATE_PULL_TO_REFRESH:
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                if (isReleased) {
                    isReleased = false;
                }
                tipsText.setText("下拉刷新");
                Log.v(TAG, "changeHeaderViewByState() - 当前状态，下拉刷新");
                break;

            case STATE_REFRESHING:
                headerView.setPadding(0, 0, 0, 0);
                headerView.invalidate();
                progressBar.setVisibility(View.VISIBLE);
                tipsText.setText("正在刷新...");
                Log.v(TAG, "changeHeaderViewByState() - 当前状态,正在刷新...");
                break;

            case STATE_DONE:
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                headerView.invalidate();
                progressBar.setVisibility(View.GONE);
                tipsText.setText(R.string.pull_to_refresh);
                Log.v(TAG, "changeHeaderViewByState() - 当前状态，done");
                break;
        }
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        // Full width and wrapped height are assumed when the view carries no layout params.
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
        // A parent spec of 0 is UNSPECIFIED with size 0, so the width stays unconstrained unless
        // the params give a fixed width.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec = 0;
        // A positive fixed height is measured exactly; wrap or match heights are measured
        // UNSPECIFIED, so the header takes its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(childHeightSpec, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }


    /**
     * 调用回调函数刷新接口
     */
    private void notifyRefresh() {
        // Without a listener the list still enters the refreshing state and stays there until
        // onRefreshComplete.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        // Until this is called after a refresh, the state stays refreshing, moves change nothing
        // and the header stays fully shown.
        state = STATE_DONE;
        changeHeaderByState();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The index counts the header row, so 0 means the header is at least partly visible.
        this.firstVisibleItem = firstVisibleItem;
    }


    /**
     * 如果是scroll slide 那么会先执行onInterceptTouchEvent 然后才会onTouchEvent
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Tracking starts at the press only if the header row is visible; otherwise it can
                // start later on a move once the list reaches the top.
                if (firstVisibleItem == 0 && !isDragging) {
                    startY = (int) ev.getY();
                    downY = (int) ev.getY();
                    Log.v(TAG, "onTouchEvent() - downY:" + downY);
                    isDragging = true;
                    Log.v(TAG, "在down时候记录当前位置‘");
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int m1 = (int) (ev.getY());
                if (!isDragging && firstVisibleItem == 0) {
                    Log.v(TAG, "onTouchEvent() - 在move时候记录下位置");
                    isDragging = true;
                    // Starting here measures the pull from where the list reached the top, not
                    // from the press.
                    startY = m1;
                }
                //下拉刷新不能在刷新的时候对其做更改
                if (state != STATE_REFRESHING && isDragging) {
                    //往下拉，拉的幅度还没有到刷新临界点时状态更改
                    if (state == STATE_REEASED_TO_REFRESH) {
                        // With delta = m1 - startY, release falls back to pull for 0 < delta < 200
                        // and to done for delta <= 0.
                        if (m1 - startY < 200 && (m1 - startY) > 0) {
                            state = STATE_PULL_TO_REFRESH;
                            changeHeaderByState();
                            Log.v(TAG, "onTouchEvent() - 由松开刷新状态转变到下拉刷新状态");
                        } else if (m1 - startY <= 0) {
                            state = STATE_DONE;
                            changeHeaderByState();
                            Log.v(TAG, "onTouchEvent() - 由松开刷新状态转变到done状态");
                        }
                    }
                    if (state == STATE_PULL_TO_REFRESH) {
                        // Pull becomes release at delta >= 200 and done at delta <= 0; the checks
                        // run in order within one event, so from done a 250px delta only reaches
                        // pull now and release on the next move.
                        if (m1 - startY >= 200) {
                            state = STATE_REEASED_TO_REFRESH;
                            isReleased = true;
                            changeHeaderByState();
                            Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
                        } else if (m1 - startY <= 0) {
                            state = STATE_DONE;
                            changeHeaderByState();
                            Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
                        }
                    }
                    if (state == STATE_DONE) {
                        if (m1 - startY > 0) {
                            state = STATE_PULL_TO_REFRESH;
                            changeHeaderByState();
                        }
                    }
                    //更新headview的size
                    if (state == STATE_PULL_TO_REFRESH) {
                        // Both drag states use the padding delta - headerHeight: with headerHeight
                        // 120, an 80px pull shows 80px of header (padding -40), and a 250px pull
                        // adds 130px of space above it.
                        headerView.setPadding(0, -1 * headerHeight + (m1 - startY), 0, 0);
                        headerView.invalidate();
                    }
                    //更新headview的padding
                    if (state == STATE_REEASED_TO_REFRESH) {
                        headerView.setPadding(0, m1 - startY - headerHeight, 0, 0);
                        headerView.invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture hides the header unless a refresh is running.
                if (state != STATE_REFRESHING) {
                    state = STATE_DONE;
                    changeHeaderByState();
                }
                isDragging = false;
                isReleased = false;
                break;
            case MotionEvent.ACTION_UP:
                if (state != STATE_REFRESHING) {
                    // Order matters: pull ends as done so the release check below does not fire,
                    // and release becomes refreshing, which shows the full header before the
                    // listener is called.
                    if (state == STATE_PULL_TO_REFRESH) {
                        state = STATE_DONE;
                        changeHeaderByState();
                        Log.v(TAG, "onTouchEvent() - 由下拉刷新状态，到done状态");
                    }
                    if (state == STATE_REEASED_TO_REFRESH) {
                        state = STATE_REFRESHING;
                        changeHeaderByState();
                        notifyRefresh();
                        Log.v(TAG, "onTouchEvent() - 由松开刷新状态，到done状态");
                    }
                }
                isDragging = false;
                isReleased = false;
                break;
        }
        // super always runs, so the list still scrolls and handles clicks during a pull.
        return super.onTouchEvent(ev);
    }


    public interface OnRefreshListener {
        void onRefresh();
    }


    public void setonRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
