package com.garlanor.cancanwan.Json;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garlanor.cancanwan.Activity.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Puts a URL's image into an ImageView, a Button's top drawable or a LinearLayout background,
 * sharing one cache with httpImage.
 */
public class ChildrenThreadImage {

	/**
	 * sizeOf counts each entry in bytes, so this limit is a tenth of the maximum heap.
	 */
	public static LruCache<String, Bitmap> imagelrucache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 10)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	public static Bitmap getImageInLrucache(String key) {

		return imagelrucache.get(key);
	}

	/**
	 * The first bitmap stored under a key is kept; later ones are not stored.
	 */
	public static void addBitmapToLruCache(String key, Bitmap bitmap) {

		if (getImageInLrucache(key) == null) {
			imagelrucache.put(key, bitmap);
		}
	}
	/**
	 * Button icons are one seventh of the screen width, e.g. 1080 gives 154 px.
	 */
	public static void SetChildrenThreadImage(String url ,View view){
		
		setimg(url,view,BaseActivity.win_width/7);
	}
	/**
	 * Only "fenlei" is handled. For 1080x1920 the side is min(90, 96) = 90 px.
	 */
	public static void SetChildrenThreadImage(String url ,View view,String cate){
		if (cate.equals("fenlei")) {
			setimg(url,view,Math.min(BaseActivity.win_width/12, BaseActivity.win_height/20));
		}
	}
	/**
	 * On a cache miss the download runs on a new thread and the view is set on its UI thread.
	 */
	private static  void setimg(final String url ,final View view,final int scalesize){
		if (url != null) {

			// A cached bitmap is applied at once, under the same tag check as after a download.
			final Bitmap bitmap1 = getImageInLrucache(url);
			if (bitmap1 == null) {
				// The download waits on the network, so it runs on its own thread; the view is
				// changed on its UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {

							InputStream in = new URL(url).openConnection()
									.getInputStream();
							Bitmap bitmap2;
							try {
								bitmap2 = BitmapFactory
										.decodeStream(in);
							} finally {
								in.close();
							}
							if (bitmap2 != null) {
								addBitmapToLruCache(url, bitmap2);
								view.post(new Runnable() {
									@Override
									public void run() {
										// 仅当视图仍绑定此地址时才显示
										if (url.equals(view.getTag())) {
											show(view, bitmap2, scalesize);
										}
									}
								});

							}

						} catch (MalformedURLException e) {

							e.printStackTrace();
						} catch (IOException e) {

							e.printStackTrace();
						}
					}
				}).start();
			} else if (url.equals(view.getTag())) {
				show(view, bitmap1, scalesize);
			}

		}
	}

	/**
	 * Puts the bitmap into an ImageView, on top of a Button as a square of side scalesize, or
	 * behind a LinearLayout.
	 */
	@SuppressLint("NewApi")
	private static void show(View view, Bitmap bitmap, int scalesize) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		}
		else if (view instanceof Button) {
			
			final Drawable drawable=new BitmapDrawable(bitmap);
			// setCompoundDrawables draws nothing unless the bounds are set first.
			drawable.setBounds(0, 0, scalesize, scalesize);
			((Button) view).setCompoundDrawables(null, drawable, null, null);
		}
		else if (view instanceof LinearLayout) {
			((LinearLayout) view).setBackground(new BitmapDrawable(bitmap));
		}
	}

}
