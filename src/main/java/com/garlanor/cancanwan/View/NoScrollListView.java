/*
 * A ListView that by default measures to the full height of its content, for placing inside a
 * scrolling parent.
 */
package com.garlanor.cancanwan.View;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NoScrollListView extends ListView {

	public NoScrollListView(Context context) {
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	public boolean noscroll = true;
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = 0;
		if (noscroll) {
			// AT_MOST with Integer.MAX_VALUE >> 2 keeps the size clear of the two top bits that
			// MeasureSpec uses for the mode, letting the list grow as tall as its rows need.
			// Setting noscroll to false passes the parent's height spec through unchanged.
			expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		} else {
			expandSpec = heightMeasureSpec;
		}
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
