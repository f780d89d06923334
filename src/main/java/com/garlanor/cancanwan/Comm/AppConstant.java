package com.garlanor.cancanwan.Comm;

import android.content.Context;

import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.CacheUtils;

/**
 * Values shared by every screen. jiekouNam is the backend's address, ending in "/"; the setting
 * cancanwan.api points it at this machine's backend. wxApi is WeChat's sign-in web API, ending in "/"; the
 * setting cancanwan.wxapi points it elsewhere.
 */
public class AppConstant {
    public static String jiekouNam = System.getProperty("cancanwan.api", "http://127.0.0.1:8090/api/");
    public static String wxApi = System.getProperty("cancanwan.wxapi", "https://api.weixin.qq.com/");
    public static String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    public static String cityId;
    public static String cityName;
    public static String fujincityId = "45074";
    /** {latitude, longitude}, until the nearby tab finds the device's location. */
    public static String[] LaAndLo = {"28.37500", "121.37500"};
    public static String my_location;
    public static boolean my_location_have_shop;
    public static int pinmugao;

    public static String cai_cai_wan_id;
    public static String shang_jia_id;
    public static String Ding_dan_id;

    /**
     * Restores the login that login.s_userdata saved and returns whether the user is logged in.
     */
    public static boolean setuser(Context context) {
        user.img = CacheUtils.getString(context, "img");
        user.uid = CacheUtils.getString(context, "uid");
        user.nickname = CacheUtils.getString(context, "nickname");
        user.sex = CacheUtils.getString(context, "sex");
        user.tele = CacheUtils.getString(context, "tele");
        user.token = CacheUtils.getString(context, "token");
        return CacheUtils.getBoolean(context, "loginflg");
    }
}
