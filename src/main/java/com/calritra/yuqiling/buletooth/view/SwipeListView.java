/*
 * A ListView whose rows can be dragged left to reveal a strip rightViewWidth pixels wide on their
 * right side. onInterceptTouchEvent records where each gesture starts and which row it hit,
 * keeping the earlier row in preItemView. It takes over the gesture once it moves diagonally, or
 * when a tap should close an open row. onTouchEvent then fixes the direction once per gesture,
 * follows a horizontal drag with scrollTo on the row, and on release opens or closes the row
 * through ScrollAnimHandler. isRightShown records whether a row is open and decides whether later
 * touches close it first.
 */
package com.calritra.yuqiling.buletooth.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.DensityUtils;

/**
 * ListView左滑显示右侧隐藏区域
 */

public class SwipeListView extends ListView {
    private final String tag = SwipeListView.class.getSimpleName();

    private int rightViewWidth;// 隐藏区域的宽度
    private View currentItemView, preItemView;// 当前的Item,之前的Item
    private boolean isRightShown; // 右侧的View是否可见
    private Boolean isHorizontal;// 当前的滑动方向是否是水平的
    private float downX, downY;
    private final int maxSwipeDistance = 100;
    private final int scrollStep = 10;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeListView(Context context, AttributeSet attribute, int defStyleAttr) {
        super(context, attribute, defStyleAttr);
        // 获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attribute, R.styleable.swipelistviewstyle);
        // The width comes from the first attribute of the swipelistviewstyle styleable, falling
        // back to 96 dp converted to pixels.
        int defaultWidth = DensityUtils.dp2px(context, 96);
        rightViewWidth = (int) typedArray.getDimension(0, defaultWidth);
        // 释放TypedArray
        typedArray.recycle();
    }

    // 当需要更新右侧view的时候:(展开状态下)
    // 将上一个item的状态更新-->不可见
    public void hiddenRight2(View lastView) {
        Log.d(tag, "hiddenRight()");
        // Nothing is animated when no row has been touched yet or there is no row to close.
        if (currentItemView == null || lastView == null) {
            return;
        }
        isRightShown = false;
        // Each call builds a new handler on the calling thread's looper; arg1 and arg2 carry the
        // start and end scroll offsets, here ending at 0.
        Message msg = new ScrollAnimHandler().obtainMessage();
        msg.obj = lastView;
        msg.arg1 = lastView.getScrollX();
        msg.arg2 = 0;
        msg.sendToTarget();
    }

    /**
     * 更新当前item右侧View的状态-->可见(交互状态下)
     */
    public void showRight2(View item) {
        Log.d(tag, "showRight()");
        isRightShown = true;
        Message msg = new ScrollAnimHandler().obtainMessage();
        msg.obj = item;
        msg.arg1 = item.getScrollX();
        // Opening targets a scroll offset equal to rightViewWidth, which shifts the row's content
        // left so that the hidden strip shows.
        msg.arg2 = rightViewWidth;
        msg.sendToTarget();
    }

    /**
     * 执行自动滚动效果
     */
    @SuppressLint("HandlerLeak")
    class ScrollAnimHandler extends Handler {
        /**
         * The first message carries the target view and the start and end offsets. Later ticks are
         * empty messages that reuse these fields until the animation finishes.
         */
        View targetView;
        int currentX;
        int targetX;
        int scrollSpeed = 0;
        private boolean isAnimating = false;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 如果移动速度为0
            if (scrollSpeed == 0) {
                if (isAnimating) {
                    return;
                }
                isAnimating = true;
                targetView = (View) msg.obj;
                currentX = msg.arg1;
                targetX = msg.arg2;
                // Each tick moves a tenth of the total distance. Closing from 288 to 0 gives a
                // step of -28, so after ten ticks the offset is 8; the eleventh tick would pass 0,
                // so it is clamped and the animation ends.
                scrollSpeed = (int) ((targetX - currentX) * 10 * 1.0 / 100);
                if (scrollSpeed < 0 && scrollSpeed > -1) {
                    scrollSpeed = -1;
                } else if (scrollSpeed > 0 && scrollSpeed < 1) {
                    scrollSpeed = 1;
                }
                // Distances under 10 px jump straight to the target, since the step would truncate
                // to zero.
                if (Math.abs(targetX - currentX) < 10) {
                    targetView.scrollTo(targetX, 0);
                    resetAnimation();
                    return;
                }
            }
            // 移动中的x坐标
            currentX = currentX + scrollSpeed;
            boolean isFinshed = false;
            if ((scrollSpeed > 0 && currentX > targetX) || (scrollSpeed < 0 && currentX < targetX)) {
                isFinshed = true;
            }

            if (isFinshed) {
                currentX = targetX;
            }
            targetView.scrollTo(currentX, 0);
            // 重绘，确保调用onDraw方法
            SwipeListView.this.invalidate();

            if (isFinshed) {
                resetAnimation();
            } else {
                // The next tick is an empty message sent after 10 ms, and it falls through to the
                // stepping code because scrollSpeed is non-zero.
                sendEmptyMessageDelayed(0, 10);
            }
        }

        private void resetAnimation() {
            isAnimating = false;
            scrollSpeed = 0;
        }
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    public void setRightViewWidth(int rightViewWidth) {
        this.rightViewWidth = rightViewWidth;
    }

    public View getmPreItemView() {
        return preItemView;
    }

    public interface SwipeStateListener {
    }

    /**
     * Clears the pressed highlight on the touched row and on the list when a gesture ends, so a
     * swipe does not leave a row looking selected.
     */
    private void resetPressedState() {
        if (currentItemView != null) {
            currentItemView.setPressed(false);
            setPressed(false);
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 方向初始化
                isHorizontal = null;
                Log.d(tag, "onInterceptTouchEvent() - ACTION_DOWN");
                // 纪录按下的x坐标
                downX = x;
                // 纪录按下的y坐标
                downY = y;
                // A negative position means the touch hit no row, so the current row is kept and
                // also saved as the previous one.
                int position = pointToPosition((int) downX, (int) downY);
                if (position < 0) {
                    preItemView = currentItemView;
                    break;
                }
                // pointToPosition returns an adapter position, so the first visible position is
                // subtracted to get the child index.
                View view = getChildAt(position - this.getFirstVisiblePosition());
                preItemView = currentItemView;
                currentItemView = view;
                break;
            case MotionEvent.ACTION_MOVE:
                // 当手指触摸屏幕滑动时候走这个 case
                float moveX = x - downX;
                float moveY = y - downY;
                // The gesture is taken from the children only when both axes have moved at least 5
                // px; a move along a single axis is still offered to them.
                if ((Math.abs(moveX) >= 5 && Math.abs(moveY) >= 5)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Log.d(tag, "onInterceptTouchEvent() - ACTION_UP");
                // 离开屏幕
                resetPressedState();
                if (!isRightShown) {
                    break;
                }
                // preItemView != currentItemView ---> 此次点击的item与上次不是同一个item
                // isInRightArea(x) ---> 点击位置不在右侧隐藏区域内
                if (preItemView != currentItemView || isInRightArea(x)) {
                    Log.d(tag, "onInterceptTouchEvent() - 1---> hiddenRight");
                    // 将上一个右侧可见的item更新成不可见
                    hiddenRight2(preItemView);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 点击位置是否在列表项右侧隐藏区域之外(隐藏部分的宽度为rightViewWidth)
     */
    private boolean isInRightArea(float x) {
        // x < getWidth() - rightViewWidth ----> 表示不是点击列表项的右侧隐藏区域
        return x < getWidth() - rightViewWidth;
    }

    /**
     * 判断是垂直滑动还是水平滑动：
     */
    private boolean judgeScrollDirection2(float moveX, float moveY) {
        // The direction is fixed only when one axis passes 30 px and is more than double the
        // other. moveX -40 with moveY 15 is horizontal, while -40 with 25 stays undecided and the
        // check repeats on the next move.
        if (Math.abs(moveX) > 30 && Math.abs(moveX) > Math.abs(moveY) * 2) {
            isHorizontal = true;
            Log.d(tag, "judgeScrollDirection() - mIsHorizontal---->"
                    + isHorizontal);
            return true;
        } else if (Math.abs(moveY) > 30 && Math.abs(moveY) > Math.abs(moveX) * 2) {
            isHorizontal = false;
            Log.d(tag, "judgeScrollDirection() - mIsHorizontal---->"
                    + isHorizontal);
            return true;
        }
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a touched row, every event is consumed and the list does not scroll.
        if (currentItemView == null) {
            return true;
        }
        float moveX, moveY;
        float x = ev.getX();
        float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(tag, "onTouchEvent() - ACTION_DOWN");
                // A down event while a row is open is consumed, so the list does not start its own
                // handling.
                if (isRightShown) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指滑动
                moveX = x - downX;// 得到X方向偏移量
                moveY = y - downY;// 得到Y方向偏移量
                if (isHorizontal == null) {
                    // 判断水平还是垂直滑动
                    if (!judgeScrollDirection2(moveX, moveY)) {
                        break;
                    }
                }
                if (isHorizontal) {
                    if (isRightShown && preItemView != currentItemView) {
                        Log.d(tag, "onTouchEvent() - 2---> hiddenRight");
                        hiddenRight2(preItemView);
                        return true;
                    }
                    if (isRightShown && preItemView == currentItemView) {
                        // Dragging an already open row continues from its open offset: with
                        // rightViewWidth 288, a 100 px drag to the right gives -188 and the row
                        // scrolls to 188.
                        moveX = moveX - rightViewWidth;
                        Log.d(tag, "onTouchEvent() - dx " + moveX);
                    }
                    // The row follows the finger only while the adjusted offset is strictly
                    // between -rightViewWidth and 0, so it stops following at either end.
                    if (moveX < 0 && moveX > -rightViewWidth) {
                        // 移动布局
                        {
                            currentItemView.scrollTo((int) -moveX, 0);
                        }
                    }
                } else {
                    // 垂直滑动时，回弹已经展开的item
                    if (isRightShown) {
                        Log.d(tag, "onTouchEvent() - 3---> hiddenRight");
                        hiddenRight2(preItemView);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 手指松开
                Log.d(tag, "ACTION_UP");
                resetPressedState();
                // Any release while a row is open closes the row held in preItemView and consumes
                // the event, however far the finger moved.
                if (isRightShown) {
                    Log.d(tag, "onTouchEvent() - 4---> hiddenRight");
                    hiddenRight2(preItemView);
                    return true;
                }
                if (isHorizontal != null && isHorizontal) {// 如果水平滑动
                    // A left drag of more than half the strip opens the row: with rightViewWidth
                    // 288, a 150 px drag opens it and a 140 px drag closes it again.
                    if (downX - x > rightViewWidth / 2) {
                        showRight2(currentItemView);
                        return true;
                    } else {
                        Log.d(tag, "onTouchEvent() - 5---> hiddenRight");
                        hiddenRight2(currentItemView);
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

}
