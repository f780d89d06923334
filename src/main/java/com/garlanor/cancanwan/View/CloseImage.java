/*
 * FrameLayout showing a given bitmap with a close button. Pressing the button, through
 * setAnimationListener, hands this view to the supplied Onimageclose so the owner can remove it.
 * GetImage returns a copy of what the image view currently draws.
 */
package com.garlanor.cancanwan.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;

public class CloseImage extends FrameLayout {

	private ImageView iv;

	private Button closebutton;

	public CloseImage(Context context, Bitmap bm, final Onimageclose Onimageclose) {
		super(context);
		View v = LayoutInflater.from(context).inflate(R.layout.close_image,null);
		addView(v);
		closebutton = (Button) findViewById(R.id.closebutton);
		iv = (ImageView) findViewById(R.id.closeimageview);
		iv.setImageBitmap(bm);
		new setAnimationListener(context, closebutton,
				new setAnimationListener.ClickEventer() {
					@Override
					public void OnClickEventer() {
						Onimageclose.onimageclose(CloseImage.this);
					}
				});
	}
	public Bitmap GetImage() {
		iv.setDrawingCacheEnabled(true);
		Bitmap cache = iv.getDrawingCache();
		// The drawing cache is discarded when it is disabled on the next line, so a copy is taken
		// first; null is returned when no cache was produced.
		Bitmap b = cache == null ? null : Bitmap.createBitmap(cache);
		iv.setDrawingCacheEnabled(false);
		return b;
	}

	public interface Onimageclose {
		void onimageclose(View v);
	}

}
