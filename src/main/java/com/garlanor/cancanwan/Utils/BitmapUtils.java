package com.garlanor.cancanwan.Utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

public class BitmapUtils {

    /** A width x height copy of the bitmap, scaled and centre-cropped to fill that size. */
    public static Bitmap getImageThumbnail(Bitmap bitmap, int width, int height) {
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }
}
