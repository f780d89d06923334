/*
 * Builds configuration objects for the TakePhoto library. Two methods apply settings directly to a
 * given TakePhoto instance: picker options and compression. The third returns crop options for the
 * caller to pass on. None of them depends on another, so they can be called in any order.
 */
package com.garlanor.cancanwan.Utils;

import android.util.Log;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;

/**
 * 拍照使用的工具类
 */
public class TakePhotoUtils {


    public static void configTakePhotoOption(TakePhoto takePhoto) {
        Log.i("====>","2");
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(false);
        takePhoto.setTakePhotoOptions(builder.create());

    }

    public static void configCompress(TakePhoto takePhoto) {
        Log.i("====>","1");
        int maxSize = Integer.parseInt("102400");
        int width = Integer.parseInt("800");
        int height = Integer.parseInt("800");
        CompressConfig config;
        // maxSize is 102400 and the pixel limit is the larger of width and height (800 and 800, so
        // 800); enableReserveRaw(true) is passed as set.
        config = new CompressConfig.Builder().setMaxSize(maxSize)
                .setMaxPixel(width >= height ? width : height)
                .enableReserveRaw(true)
                .create();
        takePhoto.onEnableCompress(config, true);
    }


    public static CropOptions getCropOptions() {
        Log.i("====>","3");
        int height = Integer.parseInt("800");
        int width = Integer.parseInt("800");

        CropOptions.Builder builder = new CropOptions.Builder();
        // Equal aspect values of 800 and 800 give a 1:1 square crop.
        builder.setAspectX(width).setAspectY(height);
        builder.setWithOwnCrop(false);
        return builder.create();
    }
}
