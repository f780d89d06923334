/*
 * Stores the selected city's id and name through CacheUtils under the fixed keys "CityId" and
 * "CityName", with ImageLoaderConfig.getInstance() as the context. The static accessors read and
 * write only that cache; the instance fields CityId and CityName are never set by them.
 */
package com.garlanor.cancanwan.UserInformation;

import com.garlanor.cancanwan.Comm.ImageLoaderConfig;
import com.garlanor.cancanwan.Utils.CacheUtils;

public class UserInfo {
    public String CityId;
    public String CityName;


    public static void setCityId(String cityId) {
        CacheUtils.setString(ImageLoaderConfig.getInstance(),"CityId",cityId);
    }
    public static String getCityId() {
        return CacheUtils.getString(ImageLoaderConfig.getInstance(), "CityId");
    }

    public static void setCityName(String CityName) {
        CacheUtils.setString(ImageLoaderConfig.getInstance(),"CityName",CityName);
    }
    public static String getCityName() {
        return CacheUtils.getString(ImageLoaderConfig.getInstance(), "CityName");
    }

}
