/*
 * A ListView that ignores drag gestures and always measures to its full content height.
 */
package com.garlanor.cancanwan.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class NoSlidingListView extends ListView {

	public NoSlidingListView(Context context) {
		super(context);
	}

	public NoSlidingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoSlidingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Move events are consumed before reaching the list, so it cannot be dragged; down and up
		// events still pass, so taps on rows still work.
		if (action == MotionEvent.ACTION_MOVE) {
			return true;// 禁止ListView进行滑动
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//重新计算ListView的高度，解决ScrollView和ListView两个View都有滚动的条件的冲突
		int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightSpec);
	}
}
