/*
 * Builds the nearby screen: puts a search bar on top, requests location permissions, and only
 * after a full grant does updatainit read a position, build the distance-ordered shop page and
 * wire the category and CaiCaiWan buttons. getLngAndLat reads the last fix from the best enabled
 * GPS-capable provider and falls back to the network provider; it returns {latitude, longitude} as
 * strings. Each reading also starts a background Geocoder lookup that writes
 * AppConstant.my_location, and updatainit keeps the coordinates in AppConstant.LaAndLo.
 */
package com.garlanor.cancanwan.View;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.CaiCaiWanActivity;
import com.garlanor.cancanwan.Activity.CanCanWanActivity;
import com.garlanor.cancanwan.Activity.FenLeiActivity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Utils.ToastUtil;
import com.garlanor.cancanwan.ViewAdapter.pageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：附近页面
 */

public class PageFuJin extends LinearLayout {
    private View v;
    private ViewPager viewpage;
    /**
     * Static handle to the most recently constructed instance, assigned as the constructor's last
     * step.
     */
    public static PageFuJin pagefujin;
    private TextView pagefenlei;
    private CanCanWanActivity mContext;
    private LinearLayout sousuofather;

    private FrameLayout fenleifather;

    public PageFuJin(Context context, Activity mContext) {
        super(context);
        v = LayoutInflater.from(context).inflate(R.layout.page_b_fu_jin, null);
        addView(v,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        sousuofather = findViewById(R.id.page_fu_jin_sou_suo_father);
        PageShouYieSouSuoLan souSuoLan = new PageShouYieSouSuoLan(context,false);
        souSuoLan.getview().setBackgroundResource(R.color.XuanZhongYanSe);
        sousuofather.addView(souSuoLan,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        fenleifather = findViewById(R.id.page_fu_jin_content_father);
        viewpage = (ViewPager) v.findViewById(R.id.page_fu_jin_viewpage);
        // The permission request needs the Activity, not just the context; its result arrives
        // later through the callbacks in initXX.
        initXX(context,mContext);
        pagefujin = this;
    }

    private void initXX(final Context context,final Activity mContext){
        XXPermissions.with(mContext)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION    //网络定位权限
                ,Manifest.permission.ACCESS_FINE_LOCATION)  //获取精确位置权限
                .request(new OnPermission() {

                             @Override
                             public void hasPermission(List<String> granted, boolean all) {
                                 // Only a full grant builds the page. After a partial grant the
                                 // pager gets no adapter, and the category and CaiCaiWan buttons
                                 // get no click listeners.
                                 if (all) {
                                     updatainit(context);
                                 } else {
                                     ToastUtil.showToast("获取权限成功，部分权限未正常授予");
                                 }
                             }

                             @Override
                             public void noPermission(List<String> denied, boolean never) {
                                 // When the refusal is permanent, the code does not request again
                                 // and sends the user to the app's permission settings instead.
                                 if (never) {
                                     ToastUtil.showToast("被永久拒绝授权，请手动授予权限");
                                     //如果是被永久拒绝就跳转到应用权限系统设置页面
                                     XXPermissions.gotoPermissionSettings(mContext);
                                 } else {
                                     ToastUtil.showToast("获取权限失败");
                                 }
                             }
                         }

                );

    }

    /**
     * Shared static listener whose callbacks do nothing; it is registered only so the network
     * provider is asked for updates, and positions are read back through getLastKnownLocation.
     */
    public static LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {

        }
    };

    public void updatainit(Context context) {
        List<View> list = new ArrayList<>();
        List<Button> tvlist = new ArrayList<>();
        // The location is read on the calling thread; the Geocoder lookup runs on its own thread.
        String[] strings = getLngAndLat(getContext());
        AppConstant.LaAndLo = strings;
        // strings[0] is latitude and strings[1] is longitude, so lng takes index 1; with no fix
        // both are "0.0", giving ...&lng=0.0&lat=0.0.
        list.add(new FuJinShoper(context, "shop/index!orderby=distance&city_id="+ AppConstant.fujincityId +"&lng="+strings[1]+"&lat="+strings[0]));
        Log.i("PageFuJin", "updatainit: "+"shop/index!orderby=distance&city_id="+ AppConstant.fujincityId +"&lng="+strings[1]+"&lat="+strings[0]);
        tvlist.add((Button) v.findViewById(R.id.page_fu_jin_ju_li_zui_jin));
        viewpage.setAdapter(new pageAdapter(list));

        pagefenlei = (TextView) v.findViewById(R.id.page_fu_jin_fen_lei);
        pagefenlei.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), FenLeiActivity.class));
            }
        });
        // These click listeners are set only here, so before a full permission grant the two
        // buttons do nothing.
        BTCCW = findViewById(R.id.page_fu_jin_cai_cai_wan);
        BTCCW.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), CaiCaiWanActivity.class));
            }
        });

    }


    private Button BTCCW;

    /**
     * 获取手机当前位置的经纬度
     */

    public static String[] getLngAndLat(Context context) {
        String[] strings;
        double latitude = 0.0;
        double longitude = 0.0;
        LocationManager locationManager;
        locationManager = (LocationManager)context. getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) { // 判断GPS是否正常启动
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            // With enabledOnly set to true, only a provider that is currently on is chosen; its
            // last known fix can still be null when nothing is cached.
            String provider = locationManager.getBestProvider(criteria,true);

            Location location = locationManager.getLastKnownLocation(provider);
            Log.i("PageFuJin", String.valueOf(location));
            if (location!=null){
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }else {
                // Returns at once because the network path starts its own address lookup; falling
                // through would start a second lookup with 0.0 coordinates.
                strings = getLngAndLatWithNetwork(context);
                return strings;
            }
        } else {


            try
            {
                // Asks for network updates every 1000 ms with no minimum distance. Any exception
                // is swallowed and leaves both coordinates at 0.0.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);


                Location location = locationManager .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);


                if (location != null)
                {


                    latitude = location.getLatitude(); // 纬度
                    longitude = location.getLongitude(); // 经度
                }
            }catch (Exception e){

            }

        }
        // The doubles become strings by concatenation, so 31.5 becomes "31.5" and a missing fix
        // yields "0.0" in both entries.
        strings = new String[]{latitude+"",longitude+""};
        // The lookup starts after the coordinates are known and is not waited for, so
        // AppConstant.my_location may still hold an earlier value when this method returns.
        lookUpMyLocation(context, latitude, longitude);

        return strings;
    }

    /**
     * The address lookup waits on the network, so it runs on its own thread; only my_location
     * takes its result.
     */
    private static void lookUpMyLocation(final Context context, final double latitude, final double longitude) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strAdd = "";
                try {
                    Geocoder geocoder = new Geocoder(context);
                    // Asks for up to 3 matches but uses only the first address line of the first
                    // one. An empty list sets my_location to the empty string; an exception leaves
                    // it unchanged.
                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 3);
                    if (addresses.size() > 0) {
                        strAdd = addresses.get(0).getAddressLine(0);
                    }
                    AppConstant.my_location = strAdd;

                    System.out.println("AppConstant.my_location :"+AppConstant.my_location);

                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Follows the same network-only path as the non-GPS branch of getLngAndLat, but the
     * LocationManager lookup is also inside the try, so any failure returns {"0.0","0.0"} and
     * still starts the address lookup.
     */
    public static String[] getLngAndLatWithNetwork(Context context)
    {
        double latitude = 0.0;
        double longitude = 0.0;
        String[] strings;


        try
        {
            LocationManager locationManager = (LocationManager) context .getSystemService(Context.LOCATION_SERVICE);


            locationManager.requestLocationUpdates(LocationManager. NETWORK_PROVIDER, 1000, 0, locationListener);


            Location location = locationManager .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);


            if (location != null)
            {
                latitude = location.getLatitude(); // 纬度
                longitude = location.getLongitude(); // 经度
            }
        } catch (Exception e)
        {
            System.out.println("");
        }
        strings = new String[]{latitude+"",longitude+""};
        lookUpMyLocation(context, latitude, longitude);
        return strings;
    }
}
