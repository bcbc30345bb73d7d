/*
 * A rounded, Material-style dialog that shows a title bar, a content area and a yes/no button bar.
 * The content area holds either a list of text items with dividers or one custom view. Builder
 * fills a Params object, and build() attaches it to a new dialog. onCreate then sets the layout,
 * sizes the window and calls bindViews, which applies Params and calls fillContent. Every
 * clickable child carries an Integer tag: -1 for yes, -2 for no, and the zero-based index for an
 * item. onClick routes each tag to the matching listener and then always dismisses the dialog.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calritra.yuqiling.R;

/**
 * Material design 风格的dialog
 * <p/>
 * <p/>
 * - 支持信息提示
 * - 支持选项选择
 * - 支持自定义界面
 */
public class MdDialog extends Dialog implements View.OnClickListener {


    //容器view
    private LinearLayout containerLayout;
    /**
     * The views below are looked up by id in bindViews, so they are only non-null after onCreate
     * has set the content view.
     */
    private RelativeLayout titleBar;
    private ImageView titleIcon;
    private TextView titleText;

    /**
     * All item rows and dividers, or the single custom view, are added here by fillContent.
     */
    private LinearLayout contentLayout; //内容的布局

    private RelativeLayout buttonBar;
    private Button yesButton;
    private Button noButton;
    //参数
    private Params params;

    //屏幕宽度
    private int getScreenWidth(Context context) {
        // Uses the default display's width in pixels; applyWindowLayout scales it by widthRatio.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Rounds half up for positive values. For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0,
     * so 5px, and 16dp at density 2.0 gives 32.5, which truncates to 32px.
     */
    private int dpToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * The eight values are x/y radius pairs for the four corners, so all corners get the same
     * radius; a radius of 0 gives square corners.
     */
    private Drawable createRoundDrawable(Context context, int cornerRadiusDp, int color) {
        int cornerRadiusPx = dpToPx(context, cornerRadiusDp);
        float[] cornerRadii = {cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx};

        return createShapeDrawable(cornerRadii, color);
    }

    /**
     * @param context         上下文对象
     * @param cornerRadiusDp  弧度半径
     * @param colorPressed    点中时候的颜色
     * @param colorNormal     正常时候的颜色
     * @return
     */
    private Drawable createRoundStateDrawable(Context context, int cornerRadiusDp, int colorPressed, int colorNormal) {
        // Background that swaps between two rounded fills depending on whether the view is
        // pressed.
        StateListDrawable bg = new StateListDrawable();
        //创建圆角出来并赋值
        Drawable pressed = createRoundDrawable(context, cornerRadiusDp, colorPressed);
        // StateListDrawable uses the first state set that matches, so the pressed entry must be
        // added before the catch-all entry below or it would never be chosen.
        bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
        //依然创建
        Drawable normal = createRoundDrawable(context, cornerRadiusDp, colorNormal);
        // An empty state set matches every state, so this is the fallback for the normal look.
        bg.addState(new int[]{}, normal);
        return bg;
    }

    /**
     * The inset arguments are null, so the shape is a solid rounded rectangle filled with the ARGB
     * color. A color of 0 is fully transparent, which lets the white container show through.
     */
    private Drawable createShapeDrawable(float[] cornerRadii, int color) {
        RoundRectShape r = new RoundRectShape(cornerRadii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(r);
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        return drawable;
    }

    private void setParams(Params params) {
        this.params = params;
    }

    //底部圆角半径
    private Drawable createBottomRoundDrawable(Context context, int cornerRadiusDp, int color) {
        int cornerRadiusPx = dpToPx(context, cornerRadiusDp);
        // The pairs run top-left, top-right, bottom-right, bottom-left, so zeroing the first four
        // values keeps the top edge square and rounds only the bottom.
        float[] cornerRadii = {0, 0, 0, 0, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx};

        return createShapeDrawable(cornerRadii, color);
    }

    private Drawable createBottomRoundStateDrawable(Context context, int cornerRadiusDp, int colorPressed, int colorNormal) {
        StateListDrawable bg = new StateListDrawable();
        Drawable pressed = createBottomRoundDrawable(context, cornerRadiusDp, colorPressed);
        bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
        Drawable normal = createBottomRoundDrawable(context, cornerRadiusDp, colorNormal);
        bg.addState(new int[]{}, normal);
        return bg;
    }

    //上半部圆角
    private Drawable createTopRoundDrawable(Context context, int cornerRadiusDp, int color) {
        int cornerRadiusPx = dpToPx(context, cornerRadiusDp);
        // Only the first two pairs (top-left and top-right) are rounded, so the bottom edge stays
        // square.
        float[] cornerRadii = {cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, 0, 0, 0, 0};

        return createShapeDrawable(cornerRadii, color);
    }

    /**
     * 上半部圆角
     *
     * @param context
     * @param cornerRadiusDp
     * @param colorPressed
     * @param colorNormal
     * @return
     */
    private Drawable createTopRoundStateDrawable(Context context, int cornerRadiusDp, int colorPressed, int colorNormal) {
        StateListDrawable bg = new StateListDrawable();
        Drawable pressed = createTopRoundDrawable(context, cornerRadiusDp, colorPressed);
        bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
        Drawable normal = createTopRoundDrawable(context, cornerRadiusDp, colorNormal);
        bg.addState(new int[]{}, normal);
        return bg;
    }

    //具体内容填充
    private void fillContent() {
        // List mode is chosen whenever items is non-empty, even if a custom view or layout is also
        // set. A null or empty items array falls through to custom-content mode.
        if (params.items != null && params.items.length != 0) {
            //选项类型的dialog
            //根据params中的数据填充content
            int paddingPx = dpToPx(getContext(), params.paddingDp);
            int minHeightPx = dpToPx(getContext(), params.itemMinHeightDp);
            for (int i = 0; i < params.items.length; i++) {
                TextView itemView = new TextView(getContext());
                itemView.setText(params.items[i]);
                itemView.setTextSize(params.itemTextSizeSp);
                itemView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // setOnClickListener also makes the view clickable, so setClickable must come
                // after it for itemClickable = false to take effect.
                itemView.setOnClickListener(this);
                itemView.setClickable(params.itemClickable);
                itemView.setTextColor(params.itemTextColor);
                // onClick reads this index back to report which item was tapped.
                itemView.setTag(i);
                itemView.setMinHeight(minHeightPx);
                Drawable itemBgDra = null;
                // Only the item edges that touch the dialog's rounded top or bottom get rounded
                // corners. A visible title bar covers the top edge and a visible button bar covers
                // the bottom edge. For example, with 3 items, no title and a visible button bar,
                // item 0 is top-rounded and items 1 and 2 are square.
                if (params.items.length == 1) {
                    if (params.showTitle && params.showBottom) {
                        itemBgDra = createRoundStateDrawable(getContext(), 0, 0xDDDDDDDD, 0);
                    } else if (params.showTitle && !params.showBottom) {
                        itemBgDra = createBottomRoundStateDrawable(getContext(), params.cornerRadiusDp, 0xDDDDDDDD, 0);
                    } else if (!params.showTitle && params.showBottom) {
                        itemBgDra = createTopRoundStateDrawable(getContext(), params.cornerRadiusDp, 0xDDDDDDDD, 0);
                    } else {
                        itemBgDra = createRoundStateDrawable(getContext(), params.cornerRadiusDp, 0xDDDDDDDD, 0);
                    }
                } else {
                    if (i == 0) { //对应第一项
                        if (params.showTitle) {
                            itemBgDra = createRoundStateDrawable(getContext(), 0, 0xDDDDDDDD, 0);
                        } else {
                            itemBgDra = createTopRoundStateDrawable(getContext(), params.cornerRadiusDp, 0xDDDDDDDD, 0);
                        }
                    } else if (i == params.items.length - 1) {
                        if (!params.showBottom) {
                            itemBgDra = createBottomRoundStateDrawable(getContext(), params.cornerRadiusDp, 0xDDDDDDDD, 0);
                        } else {
                            itemBgDra = createRoundStateDrawable(getContext(), 0, 0xDDDDDDDD, 0);
                        }
                    } else {
                        itemBgDra = createRoundStateDrawable(getContext(), 0, 0xDDDDDDDD, 0);
                    }
                }

                itemView.setBackgroundDrawable(itemBgDra);
                // Only horizontal padding is set; row height comes from the minimum height and the
                // text.
                itemView.setPadding(paddingPx, 0, paddingPx, 0);
                contentLayout.addView(itemView);

                //添加分割线
                if (i != params.items.length - 1) {
                    View dividerView = new View(getContext());
                    dividerView.setBackgroundColor(params.dividerColor);
                    LinearLayout.LayoutParams lp;
                    // The divider height is 1 raw pixel, not converted from dp; only its side
                    // margins use dividerMarginDp.
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    lp.setMargins(dpToPx(getContext(), params.dividerMarginDp), 0, dpToPx(getContext(), params.dividerMarginDp), 0);
                    dividerView.setLayoutParams(lp);
                    contentLayout.addView(dividerView);
                }
            }
        } else {
            //自定义界面类型的dialog
            if (params.customView != null) {
                contentLayout.addView(params.customView);
            } else if (params.customLayoutRes != 0) { //资源
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Passing contentLayout as the root attaches the inflated views to it directly.
                inflater.inflate(params.customLayoutRes, contentLayout);
            }

            // The callback receives the first child of contentLayout: the added custom view, or
            // the first view inflated from the layout. It is skipped when nothing was added.
            if (params.viewCallback != null && contentLayout.getChildCount() != 0) {
                params.viewCallback.onViewReady(contentLayout.getChildAt(0));
            }
        }
    }

    private void bindViews() {
        // These ids come from layout_mddialog, so this must run after setContentView in onCreate.
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        titleIcon = (ImageView) findViewById(R.id.iv_title);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        buttonBar = (RelativeLayout) findViewById(R.id.rl_buttons);
        yesButton = (Button) findViewById(R.id.btn_yes);
        noButton = (Button) findViewById(R.id.btn_no);

        // Falls back to all defaults when no Params were attached.
        if (params == null) params = new Params();

        //绑定相关的数据
        //处理区域的显示与隐藏
        {
            if (!params.showTitle)
                titleBar.setVisibility(View.GONE); //不显示Title
            if (!params.showBottom)
                buttonBar.setVisibility(View.GONE); //不显示底部按钮区域
            if (!params.showNegative)
                noButton.setVisibility(View.GONE); //不显示取消按钮
            // When the yes button is hidden, the no button is pinned to the right edge so that it
            // takes the yes button's place.
            if (!params.showPositive) {
                yesButton.setVisibility(View.GONE); //不显示确认按钮
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noButton.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            if (params.icon != null) {
                titleIcon.setImageDrawable(params.icon);
                titleIcon.setVisibility(View.VISIBLE);
                // When an icon is shown, the title text's padding is reset to zero.
                titleText.setPadding(0, 0, 0, 0);
            }

        }

        //处理区域中的动态的数据填充
        {
            titleText.setText(params.title);
            titleText.setTextColor(params.titleColor);

            // The negative tags -1 and -2 cannot clash with item indices, which start at 0.
            yesButton.setTag(-1);
            yesButton.setOnClickListener(this);
            // The yes button reuses the title color; the no button keeps its color from the
            // layout.
            yesButton.setTextColor(params.titleColor);
            // The text from the layout stays unless a non-empty text was supplied.
            if (!TextUtils.isEmpty(params.positiveText))
                yesButton.setText(params.positiveText);

            noButton.setTag(-2);
            noButton.setOnClickListener(this);
            if (!TextUtils.isEmpty(params.negativeText))
                noButton.setText(params.negativeText);

            //圆角容器的绘制
            Drawable containerBg = createRoundDrawable(getContext(), params.cornerRadiusDp, 0xFFFFFFFF);
            containerLayout.setBackgroundDrawable(containerBg);

            //确认取消按钮的设置
            Drawable confirmBg = createRoundStateDrawable(getContext(), 0, 0xDDDDDDDD, 0);
            yesButton.setBackgroundDrawable(confirmBg);
            Drawable cancelBg = createRoundStateDrawable(getContext(), 0, 0xDDDDDDDD, 0);
            noButton.setBackgroundDrawable(cancelBg);

        }

        //如果有内容区域，填充内容区域
        fillContent();
    }

    //给窗口应用宽度、高度和位置参数
    public void applyWindowLayout() {
        // This reads params directly, so params must already be attached: the null fallback is
        // only applied later, in bindViews.
        Window window = getWindow();
        // Clearing the decor padding makes the computed width the visible dialog width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = window.getAttributes();
        // For example, a 1080px screen with the default ratio of 0.9 gives 972px.
        p.width = (int) (getScreenWidth(getContext()) * params.widthRatio);  //依据设定的百分比指定窗口宽度

        // A maxWidthDp of 0 means no cap. With 300dp at density 3 the cap is 900px, so 972px would
        // be cut to 900px.
        if (params.maxWidthDp != 0 && p.width > dpToPx(getContext(), params.maxWidthDp)) { //最大宽度,超出则限制
            p.width = dpToPx(getContext(), params.maxWidthDp);
        }
        p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        setCanceledOnTouchOutside(true);
    }

    //用于实现对应点击的监听
    @Override
    public void onClick(View v) {
        // Views without an Integer tag skip all listeners but still dismiss the dialog below.
        Object tag = v.getTag();
        if (tag != null &&
                tag instanceof Integer) {
            int witch = (int)tag;
            // The plain click listener runs first. The ButtonListener runs only for custom-content
            // dialogs that actually have a child view, and receives that child.
            if (witch==-1){ //对应为确定按钮
                if (params.positiveClickListener!=null){
                    params.positiveClickListener.onClick(v);
                }
                if (params.positiveListener!=null && (params.customView!=null||params.customLayoutRes!=0)
                        && contentLayout.getChildCount()>0){
                    params.positiveListener.onButtonClick(v,contentLayout.getChildAt(0));
                }
            }else if (witch == -2) //对应为取消按钮
            {
                // 监听
                if (params.negativeClickListener != null) {
                    params.negativeClickListener.onClick(v);
                }

                if (params.negativeListener != null && (params.customView != null || params.customLayoutRes != 0)
                        && contentLayout.getChildCount() > 0) {
                    params.negativeListener.onButtonClick(v, contentLayout.getChildAt(0));
                }


            }else if (witch>=0)
            {
                // 监听
                if (params.itemListener != null) {
                    params.itemListener.onItemClick(witch);
                }


            }
        }
        // Every click dismisses the dialog, after its listeners have run.
        dismiss();

    }

    /**
     * The order matters: the content view must exist before bindViews looks up views, and the
     * window is sized before its content is filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mddialog);
        applyWindowLayout();
        bindViews();
    }

    /**
     * Uses the dialog style from resources; instances are normally created through Builder.build,
     * which also attaches Params.
     */
    protected MdDialog(Context context) {
        super(context, R.style.dialog);
    }


    //监听 回调接口
    //用于确认和取消监听
    public interface ButtonListener {
        /**
         * contentView is the first child of the content area; this is only called for dialogs with
         * a custom view or layout.
         */
        public void onButtonClick(View buttonView, View contentView);
    }

    //对应的选项item的监听动作
    public interface ItemClickListener {
        /**
         * position is the zero-based index into items, taken from the tapped row's tag.
         */
        public void onItemClick(int position);
    }
    //自定义界面的可定制化
    public interface ViewCallback {
        /**
         * Called once from onCreate, through fillContent, after the custom content has been added.
         */
        public void onViewReady(View contentView);
    }

    //对话框参数
    private static class Params {
        //基本数据
        public Context context;
        /**
         * Passed to setCancelable in build.
         */
        public boolean cancelable = true;
        //设置相关的监听
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        //
        public Drawable icon;
        /**
         * Shown as-is in the title bar.
         */
        public CharSequence title;
        //颜色的设置
        public int titleColor = 0xFF2CA99F;  //标题的颜色
        //按钮文字
        public CharSequence positiveText;  //确认按钮文字
        public CharSequence negativeText;  //取消按钮文字
        //选项类型的dialog
        public CharSequence[] items; //默认为没有item
        /**
         * When false, rows are drawn but do not respond to taps.
         */
        public boolean itemClickable = true; //可以被监听
        //自定义界面的view
        public View customView;
        /**
         * Layout resource id; 0 means none.
         */
        public int customLayoutRes;

        public boolean showTitle = true;  //是否展示标题
        public boolean showBottom = true; //是否展示底部区域

        public boolean showNegative = true;    //是否展示取消的按钮
        public boolean showPositive = true;    //是否展示确认的按钮

        /**
         * Fraction of the screen width used for the window width.
         */
        public float widthRatio = 0.9f; //窗口宽度比
        /**
         * Width cap in dp; 0 disables it.
         */
        public int maxWidthDp = 0; //最大宽度 dp
        /**
         * Used for the container and for item rows that touch a rounded edge of the dialog.
         */
        public int cornerRadiusDp = 3;
        public int dividerMarginDp = 12; //分割线的左右边距
        /**
         * Colors are ARGB ints, so the high byte is alpha.
         */
        public int itemTextColor = 0xAA111111;
        public int dividerColor = 0x44999999;
        public int paddingDp = 16; //内边距
        public int itemMinHeightDp = 56; //item的最小高度
        /**
         * TextView.setTextSize(float) treats this value as sp.
         */
        public int itemTextSizeSp = 18; //大小设定为18

        //监听
        //
        public ViewCallback viewCallback; //自定义界面的数据回调
        /**
         * Only called in list mode.
         */
        public ItemClickListener itemListener; //选项item的可点击监听器
        public View.OnClickListener positiveClickListener;//按钮的点击监听
        public View.OnClickListener negativeClickListener;
        /**
         * The two ButtonListeners are only called for custom-content dialogs.
         */
        public ButtonListener positiveListener;
        public ButtonListener negativeListener;


    }

    public static class Builder {
        /**
         * build() hands this same object to the dialog without copying it, so Builder calls made
         * after build() still change that dialog until it lays itself out.
         */
        private final Params params; //采用的创建者模式，参数对于构造

        public Builder(Context context) {
            params = new Params();
            params.context = context;
        }

        public Builder setTitle(CharSequence title) {
            // title must not be null, because toString is called on it.
            params.title = title.toString();
            return this;
        }

        public Builder setPositiveListener(ButtonListener listener) {
            params.positiveListener = listener;
            return this;
        }

        public Builder setNegativeListener(ButtonListener listener) {
            params.negativeListener = listener;
            return this;
        }

        //设置自定义View
        public Builder setCustomView(View customView) {
            // Clearing the layout id means that whichever of setCustomView and setCustomLayout is
            // called last wins.
            params.customView = customView;
            params.customLayoutRes = 0;
            return this;
        }

        //自定义layout
        public Builder setCustomLayout(int layout) {
            params.customLayoutRes = layout;
            params.customView = null;
            return this;
        }

        //自定义界面的回调
        public Builder setViewCallback(ViewCallback viewCallback) {
            params.viewCallback = viewCallback;
            return this;
        }

        //最大宽度
        public Builder setMaxWidth(int maxWidth){
            // The value is in dp and converted to pixels when the window is laid out.
            params.maxWidthDp = maxWidth;
            return this;
        }
        /**
         * Cancel and dismiss listeners are registered on the dialog here; the remaining Params are
         * read later, in onCreate.
         */
        public MdDialog build(){
            MdDialog dialog = new MdDialog(params.context);
            dialog.setCancelable(params.cancelable);
            dialog.setOnCancelListener(params.cancelListener);
            dialog.setOnDismissListener(params.dismissListener);
            dialog.setParams(params);
            return dialog;
        }



    }
}
