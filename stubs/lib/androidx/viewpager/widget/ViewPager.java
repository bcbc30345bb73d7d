// A small working replacement for androidx.viewpager.widget.ViewPager (Google's repository is not
// reachable here): a horizontal pager over one PagerAdapter, set once. It keeps the current page
// and one page on each side instantiated (current first, then left, then right, as the library
// does with its default offscreen limit), lays page i out at i page widths and scrolls to the
// current one. A horizontal swipe drags the pages and on release settles on the nearest page (or
// the next one after a fling); setCurrentItem scrolls smoothly once the pager is laid out, and
// jumps before. The OnPageChangeListener gets onPageScrolled, onPageSelected and
// onPageScrollStateChanged.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's ViewPager, this one saves and restores no state, so the current page is not
 * kept when an Activity is recreated. The offscreen limit is fixed at OFFSCREEN_PAGES, where the
 * library lets setOffscreenPageLimit change it, and there is no key or arrow-scroll handling.
 */
public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final int MAX_SETTLE_DURATION = 600; // ms
    private static final int MIN_FLING_DISTANCE_DIP = 25;
    private static final int OFFSCREEN_PAGES = 1;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static final class ItemInfo {
        Object object;
        int position;
    }

    private static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private PagerAdapter adapter;
    private int curItem;
    private final List<ItemInfo> items = new ArrayList<ItemInfo>();
    private OnPageChangeListener listener;
    private int scrollState = SCROLL_STATE_IDLE;

    private final Scroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private final int flingDistance;
    private VelocityTracker velocityTracker;
    private boolean isBeingDragged;
    private boolean isUnableToDrag;
    private float lastMotionX;
    private float initialMotionX;
    private float initialMotionY;

    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                if (!scroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            scrollTo(scroller.getFinalX(), scroller.getFinalY());
            setScrollState(SCROLL_STATE_IDLE);
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setFocusable(true);
        scroller = new Scroller(context, INTERPOLATOR);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        flingDistance = (int) (MIN_FLING_DISTANCE_DIP * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The library's setAdapter destroys the old adapter's pages and resets the current item and
     * scroll to 0. Here neither happens: the items list and curItem carry over to the new adapter.
     */
    public void setAdapter(PagerAdapter newAdapter) {
        adapter = newAdapter;
        populate();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * This is the only way to attach a listener, and it holds a single one. The library also
     * offers addOnPageChangeListener for several.
     */
    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, getWidth() > 0, false, 0);
    }

    private void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (!always && item == curItem && !items.isEmpty()) {
            return;
        }
        boolean selectionChanged = item != curItem;
        curItem = item;
        populate();
        int pageWidth = getClientWidth();
        if (pageWidth > 0) {
            int destX = pageWidth * item;
            if (smoothScroll) {
                smoothScrollTo(destX, velocity);
            } else {
                scroller.abortAnimation();
                scrollTo(destX, 0);
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
        // On a jump, scrollTo has already fired onPageScrolled by this point, so onPageSelected
        // comes after it. The library dispatches onPageSelected before it scrolls.
        if (selectionChanged) {
            dispatchOnPageSelected(item);
        }
    }

    private void smoothScrollTo(int destX, int velocity) {
        int sx = getScrollX();
        int dx = destX - sx;
        if (dx == 0) {
            scroller.abortAnimation();
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        int pageWidth = getClientWidth();
        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            // The library divides not dx but half a page plus a sine-eased share of up to half a
            // page by the velocity. Here raw dx is used, so dx 300 at 3000 px/s gives 4 * 100 =
            // 400 ms.
            duration = 4 * Math.round(1000 * Math.abs((float) dx / velocity));
        } else {
            duration = (int) ((Math.abs(dx) / (float) pageWidth + 1) * 100);
        }
        duration = Math.min(duration, MAX_SETTLE_DURATION);
        scroller.startScroll(sx, 0, dx, 0, duration);
        removeCallbacks(settleStep);
        postOnAnimation(settleStep);
    }

    private void setScrollState(int newState) {
        if (scrollState == newState) {
            return;
        }
        scrollState = newState;
        if (listener != null) {
            listener.onPageScrollStateChanged(newState);
        }
    }

    private void dispatchOnPageSelected(int position) {
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    private void dispatchOnPageScrolled(int position, float offset, int offsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    void populate() {
        if (adapter == null) {
            return;
        }
        // Unlike the library, a count that changed without notifyDataSetChanged is not detected
        // here, where the library throws IllegalStateException. startUpdate, setPrimaryItem and
        // finishUpdate are never called on the adapter.
        int count = adapter.getCount();
        int start = Math.max(0, curItem - OFFSCREEN_PAGES);
        int end = Math.min(count - 1, curItem + OFFSCREEN_PAGES);
        // as the library: the current page first, then the left side walking away from it, then
        // the right side, destroying the pages that fall out of range on the way
        if (count > 0) {
            addItemIfMissing(curItem);
        }
        for (int p = curItem - 1; p >= 0 || hasItemBelow(p + 1); p--) {
            if (p >= start) {
                addItemIfMissing(p);
            } else {
                destroyItemAt(p);
            }
        }
        for (int p = curItem + 1; p < count || hasItemAbove(p - 1); p++) {
            if (p <= end) {
                addItemIfMissing(p);
            } else {
                destroyItemAt(p);
            }
        }
        requestLayout();
    }

    private void addItemIfMissing(int position) {
        if (infoForPosition(position) != null) {
            return;
        }
        ItemInfo ii = new ItemInfo();
        ii.position = position;
        ii.object = adapter.instantiateItem(this, position);
        int index = 0;
        while (index < items.size() && items.get(index).position < position) {
            index++;
        }
        items.add(index, ii);
    }

    private void destroyItemAt(int position) {
        ItemInfo ii = infoForPosition(position);
        if (ii != null) {
            items.remove(ii);
            adapter.destroyItem(this, ii.position, ii.object);
        }
    }

    private boolean hasItemBelow(int position) {
        return !items.isEmpty() && items.get(0).position < position;
    }

    private boolean hasItemAbove(int position) {
        return !items.isEmpty() && items.get(items.size() - 1).position > position;
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    private int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childWidth), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(widthSpec, heightSpec);
            }
        }
    }

    /**
     * Pages sit exactly one client width apart. The library also applies setPageMargin, the
     * adapter's getPageWidth and decor children, none of which exist here.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageWidth = getClientWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || adapter == null) {
                continue;
            }
            ItemInfo ii = infoForChild(child);
            if (ii == null) {
                continue;
            }
            int left = getPaddingLeft() + pageWidth * ii.position;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        if (!isBeingDragged && scroller.isFinished()) {
            scrollTo(pageWidth * curItem, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int pageWidth = getClientWidth();
        if (pageWidth <= 0 || items.isEmpty()) {
            return;
        }
        int position = (int) Math.floor(l / (float) pageWidth);
        int offsetPixels = l - position * pageWidth;
        dispatchOnPageScrolled(position, offsetPixels / (float) pageWidth, offsetPixels);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (adapter == null) {
            return false;
        }
        int pageWidth = getClientWidth();
        int scrollX = getScrollX();
        if (direction < 0) {
            return scrollX > 0;
        }
        return direction > 0 && scrollX < pageWidth * (adapter.getCount() - 1);
    }

    /**
     * Unlike the library, a horizontal move is not first left to a child that can scroll
     * horizontally itself. Only the first pointer's x is read, with no active-pointer tracking
     * across ACTION_POINTER_UP.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            resetTouch();
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN) {
            if (isBeingDragged) {
                return true;
            }
            if (isUnableToDrag) {
                return false;
            }
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = initialMotionX = ev.getX();
                initialMotionY = ev.getY();
                isUnableToDrag = false;
                if (scrollState == SCROLL_STATE_SETTLING
                        && Math.abs(scroller.getFinalX() - scroller.getCurrX()) > touchSlop) {
                    scroller.abortAnimation();
                    removeCallbacks(settleStep);
                    startDrag();
                } else {
                    isBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev.getX(), ev.getY());
                if (isBeingDragged) {
                    performDrag(ev.getX());
                }
                break;
            default:
                break;
        }
        trackVelocity(ev);
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                removeCallbacks(settleStep);
                lastMotionX = initialMotionX = ev.getX();
                initialMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged) {
                    checkStartDrag(ev.getX(), ev.getY());
                }
                if (isBeingDragged) {
                    performDrag(ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocity = (int) velocityTracker.getXVelocity();
                    int pageWidth = getClientWidth();
                    int scrollX = getScrollX();
                    int currentPage = (int) Math.floor(scrollX / (float) pageWidth);
                    float pageOffset = (scrollX - currentPage * pageWidth) / (float) pageWidth;
                    int totalDelta = (int) (ev.getX() - initialMotionX);
                    int targetPage;
                    if (Math.abs(totalDelta) > flingDistance && Math.abs(velocity) > minimumVelocity) {
                        targetPage = velocity > 0 ? currentPage : currentPage + 1;
                    } else {
                        float truncator = currentPage >= curItem ? 0.4f : 0.6f;
                        targetPage = currentPage + (int) (pageOffset + truncator);
                    }
                    if (!items.isEmpty()) {
                        targetPage = Math.max(items.get(0).position,
                                Math.min(targetPage, items.get(items.size() - 1).position));
                    }
                    resetTouch();
                    setCurrentItemInternal(targetPage, true, true, velocity);
                } else {
                    resetTouch();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    resetTouch();
                    setCurrentItemInternal(curItem, true, true, 0);
                } else {
                    resetTouch();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void checkStartDrag(float x, float y) {
        float xDiff = Math.abs(x - initialMotionX);
        float yDiff = Math.abs(y - initialMotionY);
        if (xDiff > touchSlop && xDiff * 0.5f > yDiff) {
            startDrag();
            lastMotionX = x - initialMotionX > 0 ? initialMotionX + touchSlop : initialMotionX - touchSlop;
        } else if (yDiff > touchSlop) {
            isUnableToDrag = true;
        }
    }

    private void startDrag() {
        isBeingDragged = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    /**
     * At the first or last populated page the drag simply stops at the bound. The library clamps
     * there too but also shows an EdgeEffect overscroll glow.
     */
    private void performDrag(float x) {
        float deltaX = lastMotionX - x;
        lastMotionX = x;
        int pageWidth = getClientWidth();
        float scrollX = getScrollX() + deltaX;
        float leftBound = items.isEmpty() ? 0 : pageWidth * items.get(0).position;
        float rightBound = items.isEmpty() ? 0 : pageWidth * items.get(items.size() - 1).position;
        scrollX = Math.max(leftBound, Math.min(scrollX, rightBound));
        lastMotionX += scrollX - (int) scrollX;
        scrollTo((int) scrollX, getScrollY());
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void resetTouch() {
        isBeingDragged = false;
        isUnableToDrag = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
