/*
 * Builds dialogs in code, with no layout resources. showDialog stacks an optional title with a
 * divider, a message and a full-width dismiss button in a vertical LinearLayout, then shows it as
 * an AlertDialog that cannot be cancelled. getDialog lazily creates one spinner ProgressDialog per
 * DialogUtil instance and returns that same dialog on every later call. The AlertDialog is kept in
 * a field so the button's click listener can reach it.
 */
package com.melrafen.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogUtil {
	/**
	 * Set by each showDialog call; the button listener reads it at click time, so it dismisses the
	 * dialog this instance showed most recently.
	 */
	private AlertDialog dialog_tips;
	private int mWidth;//屏幕宽度
	private ProgressDialog mypDialog;
	/**
	 * A null title_tips leaves out both the title and its divider. Because back and outside
	 * touches are disabled below, the added button is the only way to close the dialog.
	 */
	public void showDialog(Context context, String title_tips, String tips_str) {
		LogUtil.e("-----------title"+title_tips+"---"+tips_str);
		LinearLayout this_title = new LinearLayout(context);
		this_title.setOrientation(LinearLayout.VERTICAL);
		TextView tv_tips = new TextView(context);
		LinearLayout.LayoutParams buttonparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		int i = ScaleUtil.dip2px(context, 10);
		tv_tips.setLayoutParams(buttonparams);
		tv_tips.setGravity(Gravity.CENTER);
		tv_tips.setTextSize(15);
		tv_tips.setPadding(i, i, i, i);
		this_title.setGravity(Gravity.CENTER_VERTICAL);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The default display width is in pixels; it is used only to size the divider below.
		mWidth = wm.getDefaultDisplay().getWidth();
		TextView textview = new TextView(context);
		// The divider spans the screen width minus 10dp, and it is a thin 0.75dp line.
		textview.setWidth(mWidth - ScaleUtil.dip2px(context, 10));
		textview.setHeight(ScaleUtil.dip2px(context, (float) 0.75));
		textview.setBackgroundColor(Color.parseColor("#D1D3D5"));
		i = ScaleUtil.dip2px(context, 10);
		// The text is set before the null check, but the title view is only added to the layout
		// when title_tips is not null.
		tv_tips.setText(title_tips);
		if (title_tips != null) {
			
			this_title.addView(tv_tips);
			this_title.addView(textview);
		}
		
		TextView tv_content = new TextView(context);
		tv_content.setLayoutParams(buttonparams);
		tv_content.setTextSize(13);
		tv_content.setPadding(i, i, i, i);
		tv_content.setText(tips_str);
		this_title.addView(tv_content);
		
		this_title.setGravity(Gravity.CENTER_VERTICAL);
		TextView btn_know = new TextView(context);
		// The button fills the width and has a fixed height of 50dp.
		LinearLayout.LayoutParams btn_know_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScaleUtil.dip2px(context, 50));
		btn_know.setText("知道了");
		btn_know.setLayoutParams(btn_know_params);
		btn_know.setTextSize(17);
		btn_know.setTextColor(Color.WHITE);
		btn_know.setBackgroundColor(Color.parseColor("#398DEE"));
		btn_know.setGravity(Gravity.CENTER);
		btn_know.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_tips.dismiss();			
			}
		});
		this_title.addView(btn_know);
		// The listener above was attached before this assignment, which is fine because it reads
		// dialog_tips only when clicked.
		dialog_tips=new AlertDialog.Builder(context).setView(this_title).create();
		// setCancelable(false) blocks the back key, and the next line blocks outside touches.
		dialog_tips.setCancelable(false);
		dialog_tips.setCanceledOnTouchOutside(false);
		dialog_tips.show();		
	}
	
	/**
	 * Only the first call's context is used; later calls return the cached dialog and ignore the
	 * argument.
	 */
	public ProgressDialog getDialog(Context context) {
		if(mypDialog==null){
			mypDialog=new ProgressDialog(context);
			mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mypDialog.setIndeterminate(false);
			mypDialog.setMessage("请稍等...");
			mypDialog.setCanceledOnTouchOutside(false);
		}
		return mypDialog;
	}
	
	
}
