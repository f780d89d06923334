/*
 * A WebView whose own scrolling is disabled: scrollTo always goes to (0, 0), and overScrollBy
 * reports no overscroll. Every constructor calls init, which adds a transparent 1 × 1 px EditText
 * child except when running in the layout editor.
 */
package com.garlanor.cancanwan.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.EditText;

public class NoScrollWebView extends WebView {
	public NoScrollWebView(Context context) {
		super(context);
		init(context);
	}

	public NoScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NoScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@SuppressLint("NewApi")
	public NoScrollWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
		super(context, attrs, defStyleAttr, privateBrowsing);
		init(context);
	}

	public EditText mFocusDistraction;
	public Context mContext;

	public void init(Context context) {
		if(isInEditMode()) {
			return;
		}
		mContext = context;
		mFocusDistraction = new EditText(mContext);
		mFocusDistraction.setBackgroundResource(android.R.color.transparent);
		// The size is set after addView because getLayoutParams() is filled in only once the child
		// has been added.
		this.addView(mFocusDistraction);
		mFocusDistraction.getLayoutParams().width = 1;
		mFocusDistraction.getLayoutParams().height = 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each measure pass also schedules a redraw.
		invalidate();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
								int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		return false;
	}

	@Override
	public void scrollTo(int x, int y) {
		// Any requested offset is discarded, so the content stays at its top-left corner.
		super.scrollTo(0, 0);
	}


}
