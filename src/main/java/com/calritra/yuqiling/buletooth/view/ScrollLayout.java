/*
 * A LinearLayout whose horizontal content offset is driven by a Scroller and kept in the range
 * from 0 to criticalWidth, which is 200 dp in pixels. Every move method starts from the scroller's
 * final position rather than its current one, so calls made mid-animation chain onto the pending
 * target. computeScroll then applies each animation frame.
 */
package com.calritra.yuqiling.buletooth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollLayout extends LinearLayout{
	//弹性滚动对象

	private Scroller scroller;
	/**临界值*/


	private int criticalWidth;
	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		//获取弹性滚动对象
		scroller = new Scroller(context);
		//手机的屏幕密度
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		float densityDPI = dm.density;
		// With a density of 2.0, criticalWidth is 400 px.
		criticalWidth = (int) (200 * densityDPI);

	}
	public void scrollBy(int dx,int dy,int duration){
		// A duration of 0 selects the Scroller's default duration, not an instant jump.
		if (duration == 0) {
			scroller.startScroll(scroller.getFinalX(),
					scroller.getFinalY(), dx, dy);
		} else {
			scroller.startScroll(scroller.getFinalX(),
					scroller.getFinalY(), dx, dy,duration);
		}
		invalidate();
	}
	/**
	 * 检查是否超出滚动范围
	 * return true在范围内(没有移动)     false超出范围(已经移动)
	 */
	public boolean snapBackIfOutOfRange() {
		boolean result = false;
		int currX = scroller.getFinalX();
		if (currX > criticalWidth) {// 超出左范围设
			scrollBy(criticalWidth-currX, 0,0);
		}else if(currX <= criticalWidth && currX >= 0){//在有效范围之内
			result = true;
		}else {//超出右范围设
			scrollBy(0-currX, 0,0);
		}
		return result;

	}
	public boolean isAtStart(){
		boolean result = true;
		if (scroller.getFinalX()==0) {
			result = true;
		}else {
			result = false;
		}
		return result;
	}
	public void scrollToStart() {
		scrollBy(0-scroller.getFinalX(), 0,0);
	}
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			//滚到当前位置
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			//重新计算
			invalidate();
		}
		super.computeScroll();
	}
	/** * 根据scroller的数据移动到合适的界面 */
	public void snapToNearestPage() {
		// 当前x===>modulo
		int modulo = scroller.getFinalX();
		// With criticalWidth 400, a final X of 150 returns to 0, while 250 scrolls by 150 to rest
		// at 400.
		if (modulo<criticalWidth/2) {
			scrollToStart();
		}else {
			int dx = criticalWidth-modulo ;
			scrollBy(dx, 0,0);
		}

	}

}
