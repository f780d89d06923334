/*
 * Thread that fetches one image for an ImageView: run() checks the LruCache it shares with
 * ChildrenThreadImage, downloads and caches the bitmap on a miss, then posts to
 * CanCanWanActivity.uihandler to set it on the view. Calling start() keeps the network work off
 * the caller's thread.
 */
package com.garlanor.cancanwan.Json;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.garlanor.cancanwan.Activity.CanCanWanActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class httpImage extends Thread{
	
	public static LruCache<String, Bitmap> imagelrucache=ChildrenThreadImage.imagelrucache;
	
	public static Bitmap getImageInLrucache(String key){
		
			return imagelrucache.get(key);
	}
	
	
	public static void	addBitmapToLruCache(String key,Bitmap bitmap){
		
		// Puts only when the key is absent, so an entry already cached by another loader is kept.
		if(getImageInLrucache(key)==null){
			imagelrucache.put(key, bitmap);
		}
	}
	Bitmap mbitmap;
	
	public httpImage(String url,ImageView imageview) {
		
		this.url=url;;
		this.imageview=imageview;
	}
	
	String url;
	ImageView imageview;
	@Override
	public void run() {
		super.run();
		
		try {
			if(url!=null){
				mbitmap=getImageInLrucache(url);
				if (mbitmap==null) {
					InputStream in=new URL(url).openConnection().getInputStream();
					try {
						mbitmap=BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					if (mbitmap!=null) {
						addBitmapToLruCache(url, mbitmap);
					}
				}
				// The post happens even when decoding returned null, and then only the URL is
				// logged; a network exception skips it and leaves the view unchanged.
				CanCanWanActivity.uihandler.post(new Runnable() {
					
					@Override
					public void run() {
						
						if(mbitmap!=null){
							imageview.setImageBitmap(mbitmap);
						}
						System.out.println("httpurl="+url);
						
					}
				});
			}
		} catch (MalformedURLException e) {
		
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
	}
	
}
