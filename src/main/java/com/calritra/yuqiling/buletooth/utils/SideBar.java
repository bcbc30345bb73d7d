/*
 * Vertical A–Z plus "#" index bar. A touch picks a letter from the finger's height, notifies the
 * listener, shows the letter in an optional hint TextView and highlights it when drawn. lastIndex
 * holds the highlighted index, or -1 for none; dispatchTouchEvent writes it and onDraw reads it.
 * Lifting or cancelling the touch clears the highlight and hides the hint.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calritra.yuqiling.R;

public class SideBar extends View {
    // 触摸事件
    private OnTouchingLetterChangedListener touchListener;
    // 显示字母
    public static String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z", "#" };
    private TextView hintView;
    private Paint paint = new Paint();
    private int lastIndex = -1;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        final int oldChoose = this.lastIndex;
        final OnTouchingLetterChangedListener listener = touchListener;
        // 点击y坐标所占总高度的比例*字母数组的长度就等于点击的字母
        final int c = (int) (event.getY() / getHeight() * LETTERS.length);

        switch (action)
        {
            // Releasing the finger or a cancelled gesture clears the pressed background and the
            // highlight, and hides the hint.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.lastIndex = -1;
                invalidate();
                if (hintView != null)
                {
                    hintView.setVisibility(View.INVISIBLE);
                }
                break;

            // Every other action, including DOWN and MOVE, shows the pressed background.
            default:
                setBackgroundResource(R.drawable.sidebar_background);
                // MOVE events within the same slot skip the listener and the hint, so each letter
                // is reported once each time the finger enters it.
                if (oldChoose != c)
                {
                    // An index outside 0–26 leaves the selection unchanged, but the pressed
                    // background is still shown.
                    if (c >= 0 && c < LETTERS.length)
                    {
                        if (listener != null)
                        {
                            listener.onTouchingLetterChanged(LETTERS[c]);
                        }
                        if (hintView != null)
                        {
                            hintView.setText(LETTERS[c]);
                            hintView.setVisibility(View.VISIBLE);
                        }

                        this.lastIndex = c;
                        invalidate();
                    }
                }

                break;
        }
        // Returning true consumes every event, including DOWN, so the bar receives the rest of the
        // gesture.
        return true;
    }

    /**
     * 向外公开的方法
     *
     * @param onTouchingLetterChangedListener
     */
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.touchListener = onTouchingLetterChangedListener;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();

        // Integer division, so height 550 gives 20 px per slot and leaves 10 px empty at the
        // bottom.
        int singleHeight = height / LETTERS.length;// 获取每一个字母的高度

        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.rgb(33, 65, 98));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(20);

            // 选中的状态
            if (i == lastIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the bottom of each slot: with 20 px slots, slot 0 is at 20 px
            // and slot 26 at 540 px.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // Resetting clears the highlight colour and fake bold so they apply only to the
            // selected letter; the base style is set again at the top of the loop.
            paint.reset();// 重置画笔
        }

    }


    /**
     * 向TextView上设置文字
     *
     *
     * @param textView
     */
    public void setTextView(TextView textView) {
        this.hintView = textView;
    }

    /**
     * 触摸事件接口类
     *
     *
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

}
