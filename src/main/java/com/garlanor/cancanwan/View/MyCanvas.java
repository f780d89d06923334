/*
 * Draws an animated blue band that grows downward 10 px per frame across the view's width and then
 * starts over. A ticker thread started in the constructor calls postInvalidate in a loop.
 * onDetachedFromWindow interrupts that thread and clears the field, and onAttachedToWindow starts
 * a new thread only when the field is null. Each onDraw paints the frame for the current vertz,
 * then advances vertz and the frame counter j.
 */
package com.garlanor.cancanwan.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

public class MyCanvas extends View {
	private float j = 0;
	private float vertz = 10;
	private float hortz = 10;
	private float space = 10;
	private int width;
	private Runnable tick;
	private Thread ticker;
	Paint paint = new Paint();

	public MyCanvas(Context context) {
		super(context);
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(3);
		tick = new Runnable() {
			@Override
			public void run() {
				// This thread runs until the view is detached. It redraws every 10 ms, or after 500 ms while j is 0
				// (the first frame and each restart).
				while (!Thread.currentThread().isInterrupted()) {
					try {
						if (j != 0) {
							//不是第一次执行
							Thread.sleep(10);
						} else {
							//第一次执行
							Thread.sleep(500);
						}
					} catch (InterruptedException e) {
						return;
					}
					postInvalidate();
				}
			}
		};
		ticker = new Thread(tick);
		ticker.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The first attach reuses the thread started in the constructor; a new one is made only
		// after a detach.
		if (ticker == null) {
			ticker = new Thread(tick);
			ticker.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (ticker != null) {
			ticker.interrupt();
			ticker = null;
		}
		super.onDetachedFromWindow();
	}


	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		width = getWidth();
		//绘画横线
		for (float i = 0; i <= vertz; i = i + 10) {
			// Lines every 10 px down to vertz grow more opaque and thicker with depth; at i ==
			// vertz the alpha is 255 and the width is 3.
			paint.setColor(Color.argb((int) (255 / vertz * i), 15, 132, 234));
			paint.setStrokeWidth(3 / vertz * i);
			canvas.drawLine(0, i, width, i, paint);
		}
		//绘画竖线
		paint.setStrokeWidth(2);
		for (int i = 10; i < width; i = i + 10
				) {
			// Every 10 px from x = 10, a vertical line fades from transparent at the top to opaque
			// at vertz.
			LinearGradient shader = new LinearGradient(i, 0, i, vertz, new int[]{Color.argb(0, 15, 132, 234), Color.argb(128, 15, 132, 234), Color.argb(255, 15, 132, 234)}, null, Shader.TileMode.REPEAT);
			//创建一个线性渐变，i,0是渐变的方向。从顶到底渐变
			paint.setShader(shader);
			canvas.drawLine(i, 0, i, vertz, paint);
		}
		paint.setShader(null);
		paint.setColor(Color.argb(255, 15, 132, 234));
		paint.setStrokeWidth(10);
		canvas.drawLine(0, vertz, width, vertz, paint);
		vertz += space;
		hortz += space;
		j++;
		// Resets after width / 10 frames using integer division, so a 400 px wide view resets
		// after 40 frames. The reset puts vertz at 1, not 10, and j at 0, so the ticker waits 500
		// ms before the next frame.
		if (width / 10 == j) {
			vertz = 1;
			hortz = 1;
			j = 0;
		}
	}

}
