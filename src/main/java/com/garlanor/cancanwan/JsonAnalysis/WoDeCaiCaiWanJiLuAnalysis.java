/*
 * Converts a JSON object holding a total and a "ccw" array into one WoDeCaiCaiWanJiLuBean.
 * getcaicaiwanjilujson calls getccwlist, which calls getrecord for each entry's "record" array;
 * both helpers let JSONException rise, so one bad field anywhere fails the whole parse. All inner
 * ccw and record_ objects are created on one static placeholder bean.
 */
package com.garlanor.cancanwan.JsonAnalysis;

import com.garlanor.cancanwan.JsonBean.WoDeCaiCaiWanJiLuBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：解析我的彩彩玩记录的json解析类
 */
public class WoDeCaiCaiWanJiLuAnalysis {
    /**
     * All-null placeholder, never reassigned here, that serves only as the enclosing instance the
     * inner ccw and record_ classes need.
     */
    private static WoDeCaiCaiWanJiLuBean  wodecaicaiwanjilubean =
            new WoDeCaiCaiWanJiLuBean(null, null);

    /**
     * Description 返回我的彩彩玩记录的json数据
     * @param jsonObject
     * @return  WoDeCaiCaiWanJiLuBean       返回的我的彩彩玩记录数据，解析失败时为null
     */
    public static WoDeCaiCaiWanJiLuBean getcaicaiwanjilujson(JSONObject jsonObject) {
        WoDeCaiCaiWanJiLuBean bean = null;

        // Only JSONException is caught, so a null jsonObject throws a NullPointerException out to
        // the caller.
        try {
            bean = new WoDeCaiCaiWanJiLuBean(jsonObject.getString("allwinprice"),
                                getccwlist(jsonObject.getJSONArray("ccw")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Description 返回ccw对象集合
     * @param jsonArray ccw的jsonarray
     * @return List<WoDeCaiCaiWanJiLuBean.ccw>       返回的 ccw对象集合
     * @throws JSONException
     */
   private static List<WoDeCaiCaiWanJiLuBean.ccw> getccwlist(JSONArray jsonArray)
           throws JSONException {
        List<WoDeCaiCaiWanJiLuBean.ccw> ccwlist = new ArrayList<>();
        for(int i = 0;i < jsonArray.length(); i++){
            // Entries keep the array order and each ccw gets its own record list: two entries
            // whose "record" arrays hold 0 and 3 items give two ccw objects with lists of sizes 0
            // and 3.
            ccwlist.add(wodecaicaiwanjilubean.new ccw
                    (jsonArray.getJSONObject(i).getString("ccw_id"),
                        jsonArray.getJSONObject(i).getString("ccw_title"),
                            jsonArray.getJSONObject(i).getString("shop_id"),
                                getrecord(jsonArray.getJSONObject(i).getJSONArray("record")),
                                     jsonArray.getJSONObject(i).getString("isopen"),
                                        jsonArray.getJSONObject(i).getString("msg")));
        }


        return ccwlist;
   }

    /**
     * Description 返回record_对象集合
     * @param jsonArray record的jsonarray
     * @return List<WoDeCaiCaiWanJiLuBean.record_>       返回的 record_对象集合
     * @throws JSONException
     */
   private static List<WoDeCaiCaiWanJiLuBean.record_> getrecord(JSONArray jsonArray)
           throws JSONException {
       List<WoDeCaiCaiWanJiLuBean.record_> recordlist = new ArrayList<>();
       for(int i = 0;i < jsonArray.length(); i++){
           recordlist.add(wodecaicaiwanjilubean.new record_
                   (jsonArray.getJSONObject(i).getString("price")
                       ,jsonArray.getJSONObject(i).getString("add_time")));
       }
       return recordlist;
   }




}
