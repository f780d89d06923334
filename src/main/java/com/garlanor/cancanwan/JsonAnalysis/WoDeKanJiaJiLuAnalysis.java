/*
 * Maps each element of a JSON array to a WoDeKanJiaJiLunBean built from eight string fields,
 * keeping the array order.
 */
package com.garlanor.cancanwan.JsonAnalysis;

import com.garlanor.cancanwan.JsonBean.WoDeKanJiaJiLunBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Description：我的页面砍价记录页面jsonobject数据解析类
 */
public class WoDeKanJiaJiLuAnalysis {
    public static List<WoDeKanJiaJiLunBean> getkanjiajilujson(JSONArray jsonArray) {
        List<WoDeKanJiaJiLunBean> wodekanjiajilubeanlist = new ArrayList<>();

        for (int i = 0;i < jsonArray.length(); i ++){
            // The try is per element, so one bad element is printed and skipped: five elements
            // with the second missing "nowprice" give four beans. An empty array gives an empty
            // list; a null one throws on length().
            try {
                wodekanjiajilubeanlist.add(
                        new WoDeKanJiaJiLunBean(
                                jsonArray.getJSONObject(i).getString("id"),
                                jsonArray.getJSONObject(i).getString("kanjia_title"),
                                jsonArray.getJSONObject(i).getString("kanjia_id"),
                                jsonArray.getJSONObject(i).getString("num"),
                                jsonArray.getJSONObject(i).getString("maxprice"),
                                jsonArray.getJSONObject(i).getString("price"),
                                jsonArray.getJSONObject(i).getString("nowprice"),
                                jsonArray.getJSONObject(i).getString("status")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The returned list is never null, even when every element fails.
        return wodekanjiajilubeanlist;
    }
}
