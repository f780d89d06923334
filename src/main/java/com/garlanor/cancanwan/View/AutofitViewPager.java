/*
 * ViewPager whose height follows one registered page. setObjectForPosition maps a position to its
 * page view, and resetHeight records the shown index and updates the layout params. onMeasure then
 * measures that page with unbounded height and forces the pager to exactly that height. A static
 * getter hands out one shared instance built from the context of the most recent constructor.
 */
package com.garlanor.cancanwan.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class AutofitViewPager extends ViewPager {
	private int current;
	private int height = 0;
	private HashMap<Integer, View> mChildrenViews = new LinkedHashMap<Integer, View>();

	public AutofitViewPager(Context context) {
		super(context);
		AutofitViewPager.context=context;
	}
	public AutofitViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		AutofitViewPager.context=context;
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Until a page is registered for current, height keeps its previous value, which is 0 at
		// first, so the pager measures 0 high.
		if (mChildrenViews.size() > current) { // 第一次会进来两次 所以要判断一下子view的数量
			View child = mChildrenViews.get(current);
			// UNSPECIFIED lets the page report its full content height instead of being clipped to
			// the pager.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = child.getMeasuredHeight();
		}
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	/**
	 * 每切换一个页面时候，调用该方法更改viewpager高度
	 * @param position 当前页面索引
	 */
	public void resetHeight(int position) {
		this.current = position;
		if (mChildrenViews.size() > position) {//根据当前显示的view更改自己的高度
			// The cast requires the pager's parent to supply LinearLayout.LayoutParams; other
			// params types throw ClassCastException.
			android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) getLayoutParams();//取原布局配置
			if (params == null) {//第一次进入的配置
				params = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
			} else {//当已不为第一次进来的时候，取出原来的配置并更改其中高
				// height here is whatever the last onMeasure stored, because resetHeight does not
				// measure; a stored 400 gives params.height 500.
				params.height = height+100;
			}
			setLayoutParams(params);//设置新配置
		}
	}
	
	/**
	 * 添加View到Map
	 * @param child
	 * @param position
	 */
	public void setObjectForPosition(View child, int position) {
		mChildrenViews.put(position, child);
	}
	/**
	 * Lazily creates one shared instance from the static context, which a constructor must already
	 * have set.
	 */
	public static AutofitViewPager getautoviewpage(){
		if(afvp==null){
			afvp=new AutofitViewPager(context);
		}
			return afvp;
	}
	static Context context;
	static AutofitViewPager afvp;
}
