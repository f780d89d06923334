/*
 * Holds the signed-in user's profile in static fields shared across the app. login fills and saves
 * them; until then fields such as uid, balance, score, birthday and img keep the defaults given
 * here.
 */
package com.garlanor.cancanwan.UserInformation;

import android.app.Application;

public class user extends Application {

    //用户名
    public static String nickname;
    //用户id
    public static String uid="";
    //登陆凭证
    public static String token;
    public static int max=0, min=0;
    //余额
    public static String balance="0.00";
    //积分
    public static String score="0.00";
    //优惠劵
    public static String coupon;
    //会员等级
    public static String level;
    //生日
    public static String birthday="0000-00-00";
    //性别
    public static String sex;
    //电话
    public static String tele;
    //头像
    public static String img="";

    /**
     * Set true by login after a successful reply and saved under the key "loginflg".
     */
    public static boolean loginflg;
}
