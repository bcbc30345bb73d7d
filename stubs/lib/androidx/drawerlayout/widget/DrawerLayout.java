// A small working replacement for androidx.drawerlayout.widget.DrawerLayout (Google's repository
// is not reachable here): the first child without a horizontal layout_gravity is the content and
// fills the layout; a child with layout_gravity start/left or end/right is a drawer, kept off
// screen (and INVISIBLE) while closed and slid in over the content while open. openDrawer animates
// the slide (or jumps when not laid out yet); a drag from the screen edge opens a drawer, dragging
// an open drawer or tapping the content closes it; setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED, edge)
// closes that edge's drawer and stops edge drags opening it. DrawerListeners get onDrawerSlide,
// onDrawerOpened, onDrawerClosed and onDrawerStateChanged as in the library.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends ViewGroup {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    private static final int MIN_DRAWER_MARGIN_DP = 64;
    private static final int EDGE_SIZE_DP = 20;
    private static final int SETTLE_DURATION = 250; // ms
    private static final int SCRIM_COLOR = 0x99000000;

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity = Gravity.NO_GRAVITY;
        float onScreen;
        boolean isOpen;
        Runnable settle;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_gravity});
            gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                gravity = ((LayoutParams) source).gravity;
            }
        }
    }

    private final List<DrawerListener> listeners = new ArrayList<DrawerListener>();
    private int lockModeLeft = LOCK_MODE_UNLOCKED;
    private int lockModeRight = LOCK_MODE_UNLOCKED;
    private int drawerState = STATE_IDLE;
    private final int minDrawerMargin;
    private final int edgeSize;
    private final int touchSlop;

    private View draggedDrawer;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastX;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        minDrawerMargin = (int) (MIN_DRAWER_MARGIN_DP * density + 0.5f);
        edgeSize = (int) (EDGE_SIZE_DP * density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    // ---- listeners, lock modes

    public void addDrawerListener(DrawerListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Only LOCK_MODE_LOCKED_CLOSED moves a drawer here, and this stub defines no
     * LOCK_MODE_LOCKED_OPEN; in the library that mode opens the drawer and holds it open. Any
     * stored value other than LOCK_MODE_UNLOCKED blocks edge drags here, because lockModeFor is
     * only compared with UNLOCKED.
     */
    public void setDrawerLockMode(int lockMode, int edgeGravity) {
        int absGravity = Gravity.getAbsoluteGravity(edgeGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (absGravity == Gravity.LEFT) {
            lockModeLeft = lockMode;
        } else if (absGravity == Gravity.RIGHT) {
            lockModeRight = lockMode;
        }
        View drawer = findDrawerWithGravity(absGravity);
        if (drawer != null && lockMode == LOCK_MODE_LOCKED_CLOSED) {
            closeDrawer(drawer);
        }
    }

    // ---- opening and closing

    public void openDrawer(int gravity) {
        View drawer = findDrawerWithGravity(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + Gravity.toString(gravity));
        }
        checkDrawer(drawer);
        moveDrawer(drawer, 1f, true);
    }

    /**
     * Closing is private here and takes only a View, so callers can close a drawer only through
     * taps, drags or a LOCKED_CLOSED lock mode; the library offers public closeDrawer(View),
     * closeDrawer(int) and closeDrawers().
     */
    private void closeDrawer(View drawerView) {
        checkDrawer(drawerView);
        moveDrawer(drawerView, 0f, true);
    }

    public boolean isDrawerOpen(int drawerGravity) {
        View drawer = findDrawerWithGravity(drawerGravity);
        if (drawer == null) {
            return false;
        }
        checkDrawer(drawer);
        return ((LayoutParams) drawer.getLayoutParams()).isOpen;
    }

    private void checkDrawer(View drawerView) {
        if (!isDrawerView(drawerView)) {
            throw new IllegalArgumentException("View " + drawerView + " is not a sliding drawer");
        }
    }

    private void moveDrawer(final View drawer, final float target, boolean animate) {
        final LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        if (lp.settle != null) {
            removeCallbacks(lp.settle);
            lp.settle = null;
        }
        if (!animate || !isLaidOut() || getWidth() == 0) {
            setDrawerOffset(drawer, target);
            finishMove(drawer, target);
            updateDrawerState(STATE_IDLE);
            return;
        }
        final float from = lp.onScreen;
        if (from == target) {
            finishMove(drawer, target);
            return;
        }
        final long start = AnimationUtils.currentAnimationTimeMillis();
        final long duration = Math.max(1, (long) (SETTLE_DURATION * Math.abs(target - from)));
        updateDrawerState(STATE_SETTLING);
        Runnable step = new Runnable() {
            @Override
            public void run() {
                float t = Math.min(1f, (AnimationUtils.currentAnimationTimeMillis() - start) / (float) duration);
                float eased = 1f - (1f - t) * (1f - t);
                setDrawerOffset(drawer, from + (target - from) * eased);
                if (t < 1f) {
                    postOnAnimation(this);
                } else {
                    lp.settle = null;
                    finishMove(drawer, target);
                    updateDrawerState(STATE_IDLE);
                }
            }
        };
        lp.settle = step;
        postOnAnimation(step);
    }

    private void finishMove(View drawer, float target) {
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        if (target >= 1f && !lp.isOpen) {
            lp.isOpen = true;
            for (DrawerListener l : listeners) {
                l.onDrawerOpened(drawer);
            }
        } else if (target <= 0f && lp.isOpen) {
            lp.isOpen = false;
            for (DrawerListener l : listeners) {
                l.onDrawerClosed(drawer);
            }
        }
    }

    private void setDrawerOffset(View drawer, float offset) {
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        if (lp.onScreen == offset) {
            return;
        }
        lp.onScreen = offset;
        drawer.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        int width = drawer.getMeasuredWidth();
        int left = isLeftDrawer(drawer) ? -width + (int) (width * offset) : getWidth() - (int) (width * offset);
        drawer.offsetLeftAndRight(left - drawer.getLeft());
        invalidate();
        for (DrawerListener l : listeners) {
            l.onDrawerSlide(drawer, offset);
        }
    }

    private void updateDrawerState(int state) {
        if (state == drawerState) {
            return;
        }
        drawerState = state;
        for (DrawerListener l : listeners) {
            l.onDrawerStateChanged(state);
        }
    }

    // ---- children

    private int drawerGravity(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    boolean isDrawerView(View child) {
        int g = drawerGravity(child);
        return g == Gravity.LEFT || g == Gravity.RIGHT;
    }

    private boolean isLeftDrawer(View child) {
        return drawerGravity(child) == Gravity.LEFT;
    }

    private View findDrawerWithGravity(int gravity) {
        int absGravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (drawerGravity(child) == absGravity) {
                return child;
            }
        }
        return null;
    }

    private int lockModeFor(View drawer) {
        return isLeftDrawer(drawer) ? lockModeLeft : lockModeRight;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (isDrawerView(child)) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.setVisibility(lp.onScreen > 0 ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any spec mode is taken as the size here, and no child is rejected. The library throws
        // IllegalStateException unless both specs are EXACTLY (outside edit mode). It also throws
        // for a child whose gravity is neither left, right nor none, and for a second drawer on an
        // edge that already has one. Here such a child is measured as content, and only the first
        // drawer on an edge is found by findDrawerWithGravity.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (isDrawerView(child)) {
                int widthSpec = getChildMeasureSpec(widthMeasureSpec, minDrawerMargin + lp.leftMargin + lp.rightMargin, lp.width);
                int heightSpec = getChildMeasureSpec(heightMeasureSpec, lp.topMargin + lp.bottomMargin, lp.height);
                child.measure(widthSpec, heightSpec);
            } else {
                child.measure(
                        MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (isDrawerView(child)) {
                int left = isLeftDrawer(child) ? -childWidth + (int) (childWidth * lp.onScreen)
                        : width - (int) (childWidth * lp.onScreen);
                child.layout(left, lp.topMargin, left + childWidth, lp.topMargin + childHeight);
                child.setVisibility(lp.onScreen > 0 ? VISIBLE : INVISIBLE);
            } else {
                child.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + childWidth, lp.topMargin + childHeight);
            }
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (!isDrawerView(child)) {
            float scrim = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                if (isDrawerView(c)) {
                    scrim = Math.max(scrim, ((LayoutParams) c.getLayoutParams()).onScreen);
                }
            }
            if (scrim > 0) {
                int alpha = (int) (((SCRIM_COLOR & 0xff000000) >>> 24) * scrim);
                canvas.drawColor((alpha << 24) | (SCRIM_COLOR & 0xffffff));
            }
        }
        return result;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    // ---- touch: edge drag to open, drag or content tap to close

    private View openDrawerView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && ((LayoutParams) child.getLayoutParams()).onScreen > 0) {
                return child;
            }
        }
        return null;
    }

    private boolean isOverView(View v, float x, float y) {
        return x >= v.getLeft() && x < v.getRight() && y >= v.getTop() && y < v.getBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                draggedDrawer = null;
                View open = openDrawerView();
                if (open != null) {
                    draggedDrawer = open;
                    // a touch on the content beside an open drawer goes to this layout (tap closes)
                    return !isOverView(open, ev.getX(), ev.getY());
                }
                View left = findDrawerWithGravity(Gravity.LEFT);
                View right = findDrawerWithGravity(Gravity.RIGHT);
                if (left != null && ev.getX() < edgeSize && lockModeFor(left) == LOCK_MODE_UNLOCKED) {
                    draggedDrawer = left;
                } else if (right != null && ev.getX() > getWidth() - edgeSize && lockModeFor(right) == LOCK_MODE_UNLOCKED) {
                    draggedDrawer = right;
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE:
                if (draggedDrawer != null && !dragging && lockModeFor(draggedDrawer) == LOCK_MODE_UNLOCKED
                        && Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    lastX = ev.getX();
                    updateDrawerState(STATE_DRAGGING);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return false;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return draggedDrawer != null;
            case MotionEvent.ACTION_MOVE:
                if (draggedDrawer == null) {
                    return false;
                }
                if (!dragging && lockModeFor(draggedDrawer) == LOCK_MODE_UNLOCKED
                        && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                    updateDrawerState(STATE_DRAGGING);
                }
                if (dragging) {
                    LayoutParams lp = (LayoutParams) draggedDrawer.getLayoutParams();
                    int width = Math.max(1, draggedDrawer.getMeasuredWidth());
                    float dx = ev.getX() - lastX;
                    lastX = ev.getX();
                    float delta = (isLeftDrawer(draggedDrawer) ? dx : -dx) / width;
                    setDrawerOffset(draggedDrawer, Math.max(0f, Math.min(1f, lp.onScreen + delta)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (draggedDrawer != null) {
                    LayoutParams lp = (LayoutParams) draggedDrawer.getLayoutParams();
                    if (dragging) {
                        // Only the position at release decides here: more than half open settles
                        // open, otherwise closed. The library's release also uses the fling
                        // velocity, so a quick flick toward or away from the edge opens or closes
                        // the drawer whatever its offset.
                        moveDrawer(draggedDrawer, lp.onScreen > 0.5f ? 1f : 0f, true);
                    } else if (lp.onScreen > 0 && !isOverView(draggedDrawer, ev.getX(), ev.getY())) {
                        closeDrawer(draggedDrawer);
                    }
                }
                dragging = false;
                draggedDrawer = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (draggedDrawer != null && dragging) {
                    LayoutParams lp = (LayoutParams) draggedDrawer.getLayoutParams();
                    moveDrawer(draggedDrawer, lp.isOpen ? 1f : 0f, true);
                }
                dragging = false;
                draggedDrawer = null;
                return true;
            default:
                return true;
        }
    }
}
