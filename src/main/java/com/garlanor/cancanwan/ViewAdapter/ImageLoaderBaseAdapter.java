package com.garlanor.cancanwan.ViewAdapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Base of the list adapters that show web images: the shared Universal Image Loader (set up by
 * the application) and the display options the rows use.
 */
public abstract class ImageLoaderBaseAdapter extends BaseAdapter {
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options;

    public ImageLoaderBaseAdapter() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Fades an image in the first time its address is shown; later showings appear at once. */
    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null && view instanceof ImageView) {
                if (!displayedImages.contains(imageUri)) {
                    FadeInBitmapDisplayer.animate(view, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
