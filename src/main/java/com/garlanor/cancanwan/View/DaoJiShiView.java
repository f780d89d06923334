/*
 * Countdown view showing the time left to a target date as eight digit boxes, read as DDHHMMSS. A
 * background thread wakes every second and builds the digit string with get_time. For each digit
 * that differs from the one on screen, it posts a message that the UI-thread handler applies. The
 * thread starts in the constructor, is cleared and interrupted on detach, and is restarted on
 * attach only if cleared.
 */
package com.garlanor.cancanwan.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DaoJiShiView extends LinearLayout {

	private TextView tv = null;
	private Animation anim_out;
	private Animation anim_in;
	private String str = "";
	private Handler mHandler;
	private String time = "33000000";
	/**
	 * Static, so every instance counts down to the date given to the most recently constructed
	 * view; it must match "yyyy-MM-dd HH:mm:ss".
	 */
	private static String date = "2017-09-27 12:00:00";
	private List<LinearLayout> llContainer;
	public Context context;
	TextView tvTemp;
	/**
	 * Static as well: setting it false stops every instance's loop at its next check.
	 */
	public static boolean runFLG = true;
	/**
	 * volatile so the worker sees the null written by onDetachedFromWindow and leaves its loop.
	 */
	private volatile Thread tickThread;
	public DaoJiShiView(Context context, String daojishi_date) {
		super(context);
		View v = LayoutInflater.from(context).inflate(
				R.layout.view_kan_jia_dao_ji_shi, null);
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		date = daojishi_date;
		this.context = context;
		llContainer = new ArrayList<LinearLayout>();
		// Container order must match digit indexes 0–7 of get_time's string: two day digits, then
		// two each for hours, minutes and seconds.
		llContainer.add((LinearLayout) findViewById(R.id.tian_0));
		llContainer.add((LinearLayout) findViewById(R.id.tian_1));
		llContainer.add((LinearLayout) findViewById(R.id.shi_0));
		llContainer.add((LinearLayout) findViewById(R.id.shi_1));
		llContainer.add((LinearLayout) findViewById(R.id.fen_0));
		llContainer.add((LinearLayout) findViewById(R.id.fen_1));
		llContainer.add((LinearLayout) findViewById(R.id.miao_0));
		llContainer.add((LinearLayout) findViewById(R.id.miao_1));

		// initTextData must run before startEffect, because the thread reads getChildAt(0) of each
		// container as its digit view.
		initTextData();
		init();
		startEffect();
	}

	public void initTextData() {
		for (int i = 0; i < llContainer.size(); i++) {
			TextView tv = new TextView(context);
			LayoutParams lp = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.CENTER;
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextSize(13f);
			tv.setGravity(Gravity.CENTER);
			tv.setText("0");
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundResource(R.drawable.dao_ji_shi_time_frame);
			tv.setPadding(1, 1, 1, 1);
			llContainer.get(i).addView(tv, lp);

		}
	}

	@SuppressLint("HandlerLeak")
	private void init() {
		anim_in = AnimationUtils.loadAnimation(getContext(),
				R.anim.anim_tv_marquee_in);
		anim_out = AnimationUtils.loadAnimation(getContext(),
				R.anim.anim_tv_marquee_out);
		anim_out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (tv != null) {
					tv.setText(str);
					tv.startAnimation(anim_in);
				}
			}
		});
		mHandler = new Handler() {

			@Override
			public void handleMessage(final Message msg) {
				super.handleMessage(msg);
				try {
					switch (msg.what) {
						// Applies one digit change on the UI thread; any exception while applying
						// it is silently dropped.
						case 1:
							TextUpdate _TextUpdate = (TextUpdate) msg.obj;
							tv = _TextUpdate.tv;
							str = _TextUpdate.str;
							tv.setText(str);
							break;
					}
				} catch (final Exception e) {
				}
			}
		};
	}

	private void startEffect() {
		tickThread = new Thread(new Runnable() {
			@SuppressLint("ShowToast")
			@Override
			public void run() {
				// The loop ends when runFLG is false, or when this thread is no longer tickThread
				// because detach cleared it or a restart replaced it.
				while (runFLG && Thread.currentThread() == tickThread) {
					try {
						Thread.sleep(1000);
						String time_temp = get_time();
						// Only changed digits are posted: going from "01020359" to "01020358"
						// sends one message, for index 7.
						for (int i = llContainer.size() - 1; i >= 0; i--) {
							tvTemp = (TextView) llContainer.get(i)
									.getChildAt(0);
							if (!tvTemp.getText().toString()
									.equals(time_temp.substring(i, i + 1))) {
								Message message = new Message();
								message.obj = new TextUpdate(tvTemp,
										time_temp.substring(i, i + 1));
								message.what = 1;
								mHandler.sendMessage(message);
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		tickThread.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor has already started a thread, so this restarts only after a detach has
		// cleared the field.
		if (tickThread == null) {
			startEffect();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Thread t = tickThread;
		// Clearing the field before interrupting makes the worker's identity check fail, so it
		// stops even if it misses the interrupt.
		tickThread = null;
		if (t != null) {
			t.interrupt();
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static String get_time() {
		String time = "00000000";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date futureDate = format.parse(date);
			Date nowTime = new Date(System.currentTimeMillis());

			// Example: a diff of 90061000 ms gives 1 day, leaving 3661000, then 1 hour, 1 minute
			// and 1 second, so "01010101".
			long diff = futureDate.getTime() - nowTime.getTime();
			long day = diff / (3600 * 1000 * 24);
			long hour = (diff - day * 24 * 3600 * 1000) / (3600 * 1000);
			long min = (diff - day * 24 * 3600 * 1000 - hour * 3600 * 1000)
					/ (60 * 1000);
			long second = (diff - day * 24 * 3600 * 1000 - hour * 3600 * 1000 - min
					* 60 * 1000) / 1000;

			time = String.format("%02d", day) + String.format("%02d", hour)
					+ String.format("%02d", min) + String.format("%02d", second);
		} catch (Exception e1) {
		}
		// 100 or more days makes the string 9 characters long, so it is reset to all zeros; a
		// parse failure also leaves zeros.
		if (time.length() > 8)
			time = "00000000";
		return time;
	}

	/**
	 * Pairs a digit view with its new text for the handler message.
	 */
	class TextUpdate {
		public TextView tv;
		public String str;

		public TextUpdate(TextView tv, String str) {
			this.tv = tv;
			this.str = str;
		}
	}
}
