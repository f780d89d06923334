/*
 * Turns a JSON array of article summaries into a list of WenZhangBean objects, one per element
 * that parses. getcaicaiwanJson reads seven string fields from each element and passes its "user"
 * object to getuser, which builds the nested user on a shared placeholder bean.
 */
package com.garlanor.cancanwan.JsonAnalysis;

import com.garlanor.cancanwan.JsonBean.WenZhangBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：解析文章主界面列表的json数据解析类
 */
public class WenZhangAnalysis {

    /**
     * Placeholder whose only role is to be the enclosing instance that the inner user class
     * requires; every parsed user is bound to it, not to the article bean that holds it.
     */
    private static WenZhangBean  wenZhangBeanHolder =
            new WenZhangBean(null, null, null, null, null,null,null,null);
    /**
     * Description 返回主界面列表的数据
     * @param jsonArray
     * @return  List<WenZhangBean>       返回的主界面列表的数据
     */
    public static List<WenZhangBean> getcaicaiwanJson(JSONArray jsonArray) {
        List<WenZhangBean> wenZhangBeanList = new ArrayList<>();
        // The catch sits inside the loop, so an element with a missing key is printed and dropped
        // while the rest still parse: five elements with the third lacking "hits" give four beans.
        // A null jsonArray throws before the loop.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                wenZhangBeanList.add(new WenZhangBean(jsonObject.getString("id"), jsonObject.getString("title")
                        ,jsonObject.getString("img"), jsonObject.getString("add_time")
                        ,jsonObject.getString("uid"), jsonObject.getString("comments")
                        ,jsonObject.getString("hits"), getuser(jsonObject.getJSONObject("user"))));
            } catch (JSONException e) {
                e.printStackTrace();
                System.out.println("文章数据解析出错");
            }
        }
        return wenZhangBeanList;
    }

    /**
     * Description 返回文章主界面里的user
     * @param jsonObject 包含user的jsonobject
     * @return WenZhangBean.user    返回user
     * @throws JSONException
     */
    private static WenZhangBean.user getuser(JSONObject jsonObject) throws JSONException {
        // Returns null only for a null argument; an object lacking "img" or "nickname" throws, and
        // the caller's per-element catch then skips that article.
        WenZhangBean.user user = null;
        if(jsonObject!=null){
            user = wenZhangBeanHolder.new user(jsonObject.getString("img")
                    ,jsonObject.getString("nickname"));
        }

        return user;
    }
}
