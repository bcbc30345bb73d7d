/*
 * A ListView that wraps its adapter so every row becomes a SwipeMenuLayout: the caller's row view,
 * with a button strip built from a SwipeMenu laid out just past its right edge. dispatchTouchEvent
 * finds the row under ACTION_DOWN. Once a move is clearly horizontal, it cancels the list's own
 * handling and scrolls that row by the finger's travel. On release it snaps the row fully open or
 * shut. openLayout is shared by the touch code, the menu click handler and the adapter, which
 * clear it whenever that row is closed or rebound.
 */
package com.calritra.yuqiling.buletooth.swipemenulistview.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library.MenuCreator;
import com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library.SwipeMenu;
import com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library.SwipeMenuItem;

import java.util.List;

/**
 * ListView whose rows open a menu (built by the MenuCreator) when swiped to the left; a tap on a
 * menu button reaches the OnMenuItemClickListener with the row's adapter position and closes the
 * row. A row opened past half the menu width stays open until another row is touched.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Adds nothing to the library listener it extends, so either type can be passed to
     * setOnMenuItemClickListener.
     */
    public interface OnMenuItemClickListener
            extends com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library.OnMenuItemClickListener {
    }

    private MenuCreator menuCreator;
    private com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library.OnMenuItemClickListener menuItemClickListener;
    /**
     * Scaled distance in px a finger must move before a drag may become a swipe.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    /**
     * The touched row's scroll at ACTION_DOWN, so a drag on a row that is already open continues
     * from its open offset.
     */
    private int startOffset;
    private SwipeMenuLayout touchLayout;
    /**
     * The one row held open after a swipe, or null; touching any other row closes it.
     */
    private SwipeMenuLayout openLayout;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(MenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library.OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped, so getView of the list's adapter returns SwipeMenuLayout rows.
        super.setAdapter(new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // pointToPosition gives a list position while child indexes count only visible
                // rows, hence the subtraction. Off-row points give a negative index and getChildAt
                // returns null. Header and footer views are not SwipeMenuLayout, so touchLayout
                // stays null for them.
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchLayout = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
                // Closes the open row as soon as another row, or no row, is touched; touching the
                // open row itself leaves it open for dragging.
                if (openLayout != null && openLayout != touchLayout) {
                    openLayout.setOffset(0);
                    openLayout = null;
                }
                startOffset = touchLayout == null ? 0 : touchLayout.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A swipe starts only on a row with a non-empty menu whose horizontal travel
                // passes the slop and beats the vertical. E.g. dx = -30 and dy = 10 with a slop of
                // 16 starts one.
                if (!swiping && touchLayout != null && touchLayout.menuWidth > 0
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    // From here on the gesture belongs to the row: the list and the row content
                    // get a cancel, so no click or scroll follows.
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // A leftward drag makes dx negative and raises the scroll. From a closed row,
                    // dx = -150 gives offset 150; from a row open at 200, dx = 80 gives 120.
                    touchLayout.setOffset((int) (startOffset - dx));
                    // Consumed here, so the list does not scroll vertically while a row is being
                    // swiped.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Strictly more than half opens. With a menuWidth of 200, a scroll of 101
                    // snaps open to 200 and 100 snaps shut.
                    boolean open = touchLayout.getScrollX() > touchLayout.menuWidth / 2;
                    touchLayout.setOffset(open ? touchLayout.menuWidth : 0);
                    openLayout = open ? touchLayout : null;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Called by a menu button's click listener; after the listener returns, the row is closed and
     * is no longer tracked as open.
     */
    void onMenuClick(SwipeMenuLayout layout, int index) {
        if (menuItemClickListener != null) {
            // position is the value the adapter's getView last stored on this row.
            menuItemClickListener.onMenuItemClick(layout.position, layout.menu, index);
        }
        layout.setOffset(0);
        if (openLayout == layout) {
            openLayout = null;
        }
    }

    /**
     * A row: the adapter's view at full width with the menu beside it on the right; scrolling the
     * row by up to the menu width uncovers the menu.
     */
    class SwipeMenuLayout extends ViewGroup {
        final View contentView;
        final SwipeMenu menu;
        final LinearLayout menuView;
        /**
         * Sum of the item widths in px, e.g. 180 + 120 = 300; 0 for an empty menu, which makes the
         * row unswipeable.
         */
        int menuWidth;
        /**
         * Set on every bind in getView, so a recycled row reports the position it shows now.
         */
        int position;

        SwipeMenuLayout(View contentView, SwipeMenu menu) {
            super(contentView.getContext());
            this.contentView = contentView;
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                LinearLayout button = new LinearLayout(getContext());
                button.setOrientation(LinearLayout.VERTICAL);
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.getBackground());
                if (item.getIcon() != null) {
                    ImageView iconView = new ImageView(getContext());
                    iconView.setImageDrawable(item.getIcon());
                    button.addView(iconView);
                }
                if (item.getTitle() != null) {
                    TextView titleView = new TextView(getContext());
                    titleView.setText(item.getTitle());
                    titleView.setTextColor(Color.WHITE);
                    titleView.setGravity(Gravity.CENTER);
                    button.addView(titleView);
                }
                // A final copy of the loop index for the click listener.
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuClick(SwipeMenuLayout.this, index);
                    }
                });
                // Each button is exactly its item's width and the full row height.
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            addView(contentView);
            addView(menuView);
            // List children use AbsListView layout params; the row spans the list width and takes
            // its content's height.
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void setOffset(int offset) {
            // Clamps to 0..menuWidth, so the content can slide left by at most the menu width and
            // never right. scrollTo moves both children and uncovers the menu.
            scrollTo(Math.max(0, Math.min(menuWidth, offset)), 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = contentView.getLayoutParams();
            // The content gets the full row width. Its height is exact only for a fixed positive
            // layout height; MATCH_PARENT and WRAP_CONTENT are negative, so they measure
            // unspecified and the content chooses its own height.
            contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = contentView.getMeasuredHeight();
            // The menu is forced to menuWidth and the content's height, so the row's height is the
            // content's alone.
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            contentView.layout(0, 0, width, height);
            // The menu starts at the row's right edge, outside the visible width, until the row is
            // scrolled.
            menuView.layout(width, 0, width + menuWidth, height);
        }
    }

    /**
     * Wraps the caller's adapter: every row view is put into a SwipeMenuLayout with its own menu.
     * Data changes of the caller's adapter reach the list directly.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows from the list's recycler are reused; any other convert view is treated as none.
            SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            // The caller's adapter gets the old content view to recycle, not the wrapper.
            View content = adapter.getView(position, layout == null ? null : layout.contentView, parent);
            // A new wrapper, and a new menu from the MenuCreator, is built only when there is no
            // row to reuse or the caller returned a different view. A reused row keeps the menu it
            // was built with.
            if (layout == null || layout.contentView != content) {
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(content, menu);
            }
            layout.position = position;
            // A recycled row that was open is dropped as the open row, and the next line closes
            // it, so rebound rows always appear closed.
            if (openLayout == layout) {
                openLayout = null;
            }
            layout.setOffset(0);
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the caller's adapter, so its notifyDataSetChanged refreshes
            // the list without passing through this wrapper.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through unchanged; each wrapper holds content of one caller type, so
            // the recycler's per-type convert views stay matched.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
