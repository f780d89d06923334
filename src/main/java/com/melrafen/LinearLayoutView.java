/*
 * Reports soft-keyboard show and hide to a listener by watching this layout's height while its
 * width stays the same. A smaller height reports 1 and a larger one reports 0. Nothing is reported
 * while no listener is set.
 */
package com.melrafen;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 能感知软键盘弹出/收起的 LinearLayout: 宽度不变而高度变小视为键盘弹出 (报 1),
 * 高度变大视为键盘收起 (报 0).
 */
public class LinearLayoutView extends LinearLayout {

	private KeyBordStateListener keyBordStateListener;

	public LinearLayoutView(Context context) {
		super(context);
	}

	public void setKeyBordStateListener(KeyBordStateListener listener) {
		this.keyBordStateListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh is 0 on the first layout pass, so there is no earlier height to compare with. A
		// change in width means the whole view resized, so that height change is not read as the
		// keyboard.
		if (keyBordStateListener == null || oldh == 0 || w != oldw) {
			return;
		}
		if (h < oldh) {
			keyBordStateListener.stateChange(1);
		} else if (h > oldh) {
			keyBordStateListener.stateChange(0);
		}
	}

	public interface KeyBordStateListener {
		void stateChange(int state);
	}
}
