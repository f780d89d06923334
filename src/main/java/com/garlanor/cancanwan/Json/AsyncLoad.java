/*
 * Loads a bitmap for a URL, answering from a caller-supplied soft-reference cache when it can and
 * otherwise downloading on the caller's executor. loadDrawable either calls back at once on a
 * cache hit or has a pool thread fetch the bitmap through loadImageFromUrl and post it back
 * through a Handler. The cache map is read on the calling thread and written from pool threads.
 */
package com.garlanor.cancanwan.Json;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class AsyncLoad {
    
    //记载图片的缓存
    private Map<String, SoftReference<Bitmap>> imageCache;
    //加载图片需要的线程池
    private ExecutorService pool;
    
    public AsyncLoad(ExecutorService pool,Map<String, SoftReference<Bitmap>> imageCache )
    {
    	this.pool=pool;
    	this.imageCache=imageCache;
    }

    
    public interface ImageCallback {
        public void imageLoaded(Bitmap imageDrawable);//返回加载到的图片
    }

    public void loadDrawable(final String imageUrl, final ImageCallback callback) 
    {
        // A hit whose soft reference has been cleared, or whose stored bitmap was null after a
        // failed download, falls through to a fresh download.
        if (imageCache.containsKey(imageUrl))//先查看缓存中有没有图片
        {
            SoftReference<Bitmap> softReference = imageCache.get(imageUrl);//取得缓存图片的软引用
            if (softReference.get() !=null)//缓存图片是否已被回收
            	{
            		callback.imageLoaded(softReference.get());
            		return;//未被回收则直接返回显示图片
				}
        	}
    
    // The no-argument Handler binds to the calling thread's Looper, so loadDrawable must be called
    // on a thread that has one, such as the UI thread; downloaded bitmaps reach the callback
    // there, not on the pool thread.
    final Handler handler = new Handler() {
        public void handleMessage(Message message) {
        			
            callback.imageLoaded((Bitmap) message.obj);
        }
    };
    pool.execute(new Runnable() {
			
			@Override
			public void run() {
				
				System.out.println(Thread.currentThread().getName());
				
			    Bitmap mbitmap = loadImageFromUrl(imageUrl);//从网络上加载图片
			    
			    imageCache.put(imageUrl, new SoftReference<Bitmap>(mbitmap));//添加图片到缓存
			        		        	        
			    Message message = handler.obtainMessage(0, mbitmap);//创建一个消息
			    
			    handler.sendMessage(message);//发送消息
			    
			}
		});
    }

    protected Bitmap loadImageFromUrl(String imageUrl) {
    	
    	BitmapFactory.Options options=new BitmapFactory.Options();
		options.inJustDecodeBounds=true;
		try {
			InputStream boundsStream = new URL(imageUrl).openStream();
			try {
				BitmapFactory.decodeStream(boundsStream,new Rect(), options);
			} finally {
				boundsStream.close();
			}
			
	    	// outWidth is an int, so the division truncates before widening: a 450-pixel-wide
	    	// image gives 4 and an inSampleSize of 5, while anything under 200 pixels wide, or an
	    	// unreadable header where outWidth is -1, gives 1 and a sample size of 2.
	    	double scalex=options.outWidth/100;
	    	if(scalex<1){
	    		scalex=1;
	    	}
	    	options.inSampleSize=(int) (scalex+1);
			options.inJustDecodeBounds=false;
			// The first stream was consumed reading only the bounds, so the URL is opened again
			// for the pixel decode.
			InputStream imageStream = new URL(imageUrl).openStream();
			try {
				return BitmapFactory.decodeStream(imageStream,new Rect(),options );
			} finally {
				imageStream.close();
			}
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
    }
}
