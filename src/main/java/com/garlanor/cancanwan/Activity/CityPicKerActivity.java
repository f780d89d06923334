/*
 * Lets the user pick a city and makes the choice app-wide by writing it into the static fields of
 * AppConstant. The picker dialog is built and shown from initview, which onCreate calls after
 * setting the layout. It is seeded with the current city from AppConstant. A pick overwrites those
 * fields, closes this screen and refreshes the home page through its static instances. Cancelling
 * only closes the screen. The theme id is carried across recreation through the saved-state
 * bundle.
 */
package com.garlanor.cancanwan.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.pelnelio.cancanwan.R;
import com.garlanor.address.CityPicker;
import com.garlanor.address.adapter.OnPickListener;
import com.garlanor.address.model.City;
import com.garlanor.address.model.LocatedCity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.View.PageShouYie;
import com.garlanor.cancanwan.View.PageShouYieSouSuoLan;

public class CityPicKerActivity extends BaseActivity {
    private Context mContext;
    /**
     * Bundle key under which the theme id is saved and restored.
     */
    private static final String KEY = "current_theme";
    /**
     * Only assigned from a restored bundle, so on a fresh launch it stays 0 and no theme is set
     * here.
     */
    private int theme;
    private int anim = R.style.CustomAnim;
    private boolean enable = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            theme = savedInstanceState.getInt(KEY);
            // A saved 0 falls back to the default picker theme.
            setTheme(theme > 0 ? theme : R.style.DefaultCityPickerTheme);
        }

        setContentView(R.layout.activity_city_pic_ker);
        initview();
    }

    @Override
    public void initview() {

        // The located entry uses cityName for both name fields and cityId as the code; passing
        // null hot cities leaves that list to the picker's own handling.
        CityPicker cityPicker = CityPicker.from(this)
                .enableAnimation(enable)
                .setAnimationStyle(anim)
                .setLocatedCity(new LocatedCity(AppConstant.cityName,AppConstant.cityName,AppConstant.cityId))
                .setHotCities(null);

        cityPicker.setOnPickListener(new OnPickListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onPick(int position, City data) {
                // The same city name and code are copied into several shared fields that other
                // screens read.
                AppConstant.cityName=data.getName();
                AppConstant.cityId=data.getCode();
                AppConstant.fujincityId=data.getCode();
                AppConstant.my_location=data.getName();
                CityPicKerActivity.this.finish();
                // Passing 0, 0 disables the exit transition so the screen closes without
                // animation.
                overridePendingTransition(0, 0);
                // Refreshes the home search bar and reloads the home data so both show the newly
                // chosen city.
                PageShouYieSouSuoLan.pageShouYieSouSuoLan.getview();
                PageShouYie.pageShouYie.InitData();

            }

            @Override
            public void onLocate() {
            }

            @Override
            public void onCancel() {
                CityPicKerActivity.this.finish();
                overridePendingTransition(0, 0);
            }
        }).show();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current theme so onCreate can reapply it after recreation.
        outState.putInt(KEY, theme);
    }

    @Override
    public void setEvent() {

    }
}
