package com.garlanor.cancanwan.Comm;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps itself and its preferences for the screens, and sets up the image loader
 * that the list adapters use.
 */
public class ImageLoaderConfig extends Application {
    public static Context application;
    public static SharedPreferences SP;
    public static SharedPreferences.Editor EDIT;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        SP = getSharedPreferences("cancanwan", Context.MODE_PRIVATE);
        EDIT = SP.edit();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static Context getInstance() {
        return application;
    }
}
