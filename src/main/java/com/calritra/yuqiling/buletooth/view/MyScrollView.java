/*
 * A ScrollView that lets its single child be dragged past the top or bottom edge and springs it
 * back on release. onFinishInflate captures the child, and onTouchEvent passes each event to
 * handleTouch before normal scrolling. While the scroll position sits at either end, each move
 * shifts the child's layout by half the finger's movement, recording the child's original bounds
 * on the first such shift. On up or cancel, a recorded offset triggers animateBack, which restores
 * those bounds and empties the record.
 */
package com.calritra.yuqiling.buletooth.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private final String tag = MyScrollView.class.getSimpleName();

    private View contentView;
    private float lastY = -1;
    private boolean firstMove = true;
    // 手指是否触摸住屏幕
    private boolean isTouching = false;
    private Rect originalRect = new Rect();

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstMove = true;
    }

    // 恢复控件初始状态时候的动画
    public void animateBack() {
        // The animation runs for 300 ms from the child's current top to its original top, while
        // the layout is restored at once, so the motion is only visual. Emptying originalRect lets
        // the next drag record fresh bounds.
        TranslateAnimation ta = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
        ta.setDuration(300);
        ta.setRepeatMode(TranslateAnimation.REVERSE);
        contentView.startAnimation(ta);
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
    }

    // 拦截Touch事件进行处理
    public void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录手指按下的时候的Y坐标
                lastY = ev.getY();
                isTouching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isTouching) {
                    break;
                }
                // firstMove is set true only in the constructor, so lastY is re-read from the
                // first move event once per view, not once per gesture.
                if (firstMove) {
                    firstMove = false;
                    lastY = ev.getY();
                }
                // deltaY is positive when the finger moves up, and halving it gives the
                // resistance: a 40 px upward move lifts the child by 20 px.
                float nowY = ev.getY();
                // 计算y坐标变化量
                int deltaY = (int) (lastY - nowY);
                // 刷新Y坐标
                lastY = nowY;
                // 改变内容布局位置
                if (isAtTopOrBottom()) {
                    // 当条件满足时才会去触发移动动画
                    if (originalRect.isEmpty()) {
                        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(),
                                contentView.getBottom());
                    }

                    // 把内容布局 偏移 一半的变化量
                    contentView.layout(contentView.getLeft(), contentView.getTop() - (deltaY / 2), contentView
                            .getRight(), contentView.getBottom() - (deltaY / 2));

                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (hasOffset()) {
                    animateBack();
                }
                isTouching = false;
                break;
        }
    }

    // 判断内容布局是否移动过
    public boolean hasOffset() {
        return !originalRect.isEmpty();
    }

    // 是否滚动到顶部或底部
    public boolean isAtTopOrBottom() {
        // The bottom scroll offset is the child's measured height minus this view's height; a 1500
        // px child in a 1000 px view is at the bottom when getScrollY() is 500.
        int isY = (contentView.getMeasuredHeight()) - getHeight();
        // 滚动到顶部或底部时,返回为真

        return  getScrollY() == 0 || getScrollY() == isY ;
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            // ScrollView只允许存在1个子控件
            contentView = getChildAt(0);//获取 当前ScrollView布局的 下面的一个 布局
        }
    }

    // 触摸屏幕事件
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a child, drag handling is skipped and only standard scrolling applies.
        if (contentView != null) {
            handleTouch(ev);
        }
        return super.onTouchEvent(ev);
    }
}
