/*
 * Shows a bitmap delivered through AsyncLoad's ImageCallback in one ImageView, fading it in from
 * 10% opacity while scaling it up from nothing about its centre, then stretching it to the view
 * with FIT_XY. The callback touches the view, so it has to run on the UI thread.
 */
package com.garlanor.cancanwan.Json;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.garlanor.cancanwan.Json.AsyncLoad.ImageCallback;

public class SetImage implements ImageCallback {
 
     private ImageView iView;
 
     public SetImage(ImageView iView) {
         this.iView = iView;
     }
     
     
     public void imageLoaded(Bitmap bitmap) 
     {
              
    	 AnimationSet animationset =new AnimationSet(true);
    	 
    	 AlphaAnimation alphaAnimation=new AlphaAnimation(0.1f, 1.0f);//淡入淡出
    	 ScaleAnimation  scaleAnimation =new ScaleAnimation(0.0f, 1.0f,0.0f, 1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);//缩放
    	 RotateAnimation  rotateAnimation=new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF, 0.5f);//旋转
    	 // The duration set on the set is applied to each child, so both effects last 100 ms;
    	 // fill-after keeps the final opaque, full-size state.
    	 animationset.setDuration(100);
    	 animationset.addAnimation(alphaAnimation);
    	 animationset.addAnimation(scaleAnimation);
    	 animationset.setFillAfter(true);
    	 iView.startAnimation(animationset);
    	 
         iView.setImageBitmap(bitmap);
         
         iView.setScaleType(ScaleType.FIT_XY);
         
     }
     
}
