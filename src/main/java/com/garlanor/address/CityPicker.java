package com.garlanor.address;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.garlanor.address.adapter.OnPickListener;
import com.garlanor.address.model.City;
import com.garlanor.address.model.LocatedCity;
import com.garlanor.cancanwan.JsonBean.ShouYieBean;
import com.garlanor.cancanwan.View.PageShouYie;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's city picker: CityPicker.from(activity)…setOnPickListener(l).show() shows a list of
 * cities over the activity, the located city first. The other cities are the backend's, as the
 * home page last received them from index/homeV2 (PageShouYie.ShouyieJson); before the home page
 * has loaded, only the located and hot cities are listed.
 */
public class CityPicker {
    private static final String TAG = "CityPicker";

    private WeakReference<FragmentActivity> mContext;
    private boolean enableAnim;
    private int mAnimStyle;
    private LocatedCity mLocation;
    private List<City> mHotCities;
    private OnPickListener mOnPickListener;

    private CityPicker(FragmentActivity activity) {
        mContext = new WeakReference<>(activity);
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        this.enableAnim = enable;
        return this;
    }

    /**
     * A window animation style, used when the animation is enabled.
     */
    public CityPicker setAnimationStyle(int animStyle) {
        this.mAnimStyle = animStyle;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity location) {
        this.mLocation = location;
        return this;
    }

    /**
     * Cities listed right after the located city; null for none.
     */
    public CityPicker setHotCities(List<City> hotCities) {
        this.mHotCities = hotCities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.mOnPickListener = listener;
        return this;
    }

    public void show() {
        FragmentActivity activity = mContext.get();
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A picker left from before the activity was recreated has lost its listener: replace it.
        Fragment prev = fm.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        CityPickerDialogFragment fragment = new CityPickerDialogFragment();
        fragment.setData(getCities(), enableAnim, mAnimStyle, mOnPickListener);
        fragment.show(ft, TAG);
    }

    /**
     * The located city, the hot cities, then the home page's cities, each code once.
     */
    private List<City> getCities() {
        List<City> cities = new ArrayList<>();
        if (mLocation != null) {
            cities.add(mLocation);
        }
        if (mHotCities != null) {
            for (City city : mHotCities) {
                addOnce(cities, city);
            }
        }
        ShouYieBean home = PageShouYie.ShouyieJson;
        if (home != null && home.getCitylist() != null) {
            for (ShouYieBean.city city : home.getCitylist()) {
                addOnce(cities, new City(city.getName(), "", city.getId()));
            }
        }
        return cities;
    }

    private static void addOnce(List<City> cities, City city) {
        for (City c : cities) {
            if (c.getCode() != null && c.getCode().equals(city.getCode())) {
                return;
            }
        }
        cities.add(city);
    }
}
