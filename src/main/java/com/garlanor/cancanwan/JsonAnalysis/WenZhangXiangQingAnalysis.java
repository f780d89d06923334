/*
 * Builds one WenZhangXiangQingBean from an article-detail JSON object, with its author, linked
 * shops and comments. The main method parses the three nested parts first, each in its own try so
 * that a failure leaves only that part null, then reads the seven top-level strings; only an
 * exception there makes the whole call return null. The helpers create inner user, shop and
 * comment objects on the static bean, and getcommentlist calls getuser again for each comment's
 * author.
 */
package com.garlanor.cancanwan.JsonAnalysis;

import com.garlanor.cancanwan.JsonBean.WenZhangXiangQingBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description：解析文章详情的json数据解析类
 */
public class WenZhangXiangQingAnalysis {
    /**
     * The enclosing instance for the inner user, shop and comment classes. Each successful parse
     * overwrites it.
     */
    private static WenZhangXiangQingBean  wenzhangxiangqingbean =
            new WenZhangXiangQingBean(null, null, null
                    , null, null,null,null,null,null,null);

    /**
     * Description 返回文章详情的数据
     * @param jsonObject
     * @return  WenZhangXiangQingBean       返回的文章详情的数据
     */
    public static WenZhangXiangQingBean getwenzhangxiangqingJson(JSONObject jsonObject) {

        try{
            // These parts are built before the static field is replaced further down, so they are
            // bound to the bean from the previous successful call, or to the initial all-null one
            // on the first call.
            WenZhangXiangQingBean.user user = null;
            try{
                // getuser swallows its own errors, so this catch only sees getJSONObject failing
                // when "user" is absent or not an object.
                user = getuser(jsonObject.getJSONObject("user"));
            }catch (Exception e){
                System.out.println("文章详情页获取用户信息失败");
            }
            List<WenZhangXiangQingBean.shop> shopList = null;
            try{
                // A missing "shop" key leaves shopList null, while a present array always yields a
                // list, possibly empty.
                shopList = getshoplist(jsonObject.getJSONArray("shop"));
            }catch (Exception e){
                System.out.println("文章详情页获取关联商家信息失败");
            }
            List<WenZhangXiangQingBean.comment> commentList = null;
            try{
                commentList = getcommentlist(jsonObject.getJSONArray("comment"));
            }catch (Exception e){
                System.out.println("文章详情页获取评论列表信息失败");
            }
            // Stored in the static field, so later calls build their inner objects on this
            // instance.
            wenzhangxiangqingbean = new WenZhangXiangQingBean(jsonObject.getString("id")
                    ,jsonObject.getString("title"),jsonObject.getString("add_time")
                    ,jsonObject.getString("uid"),jsonObject.getString("comments")
                    ,jsonObject.getString("hits"),user
                    ,jsonObject.getString("infourl"),shopList,commentList);
        }catch (Exception e){
            System.out.println("文章详情页数据解析失败");
            e.printStackTrace();
            return null;
        }
        // This call's result; a failed parse gives null.
        return wenzhangxiangqingbean;
    }

    /**
     * Description 返回文章详情里的user
     * @param jsonObject 包含user的jsonobject
     * @return WenZhangXiangQingBean.user    返回user
     */
    private static WenZhangXiangQingBean.user getuser(JSONObject jsonObject){
        WenZhangXiangQingBean.user user = null;
        try{
            // Any exception, including a missing "img" or "nickname", is swallowed and gives null,
            // so callers get either a complete user or none.
            user = wenzhangxiangqingbean.new user(jsonObject.getString("img")
                    ,jsonObject.getString("nickname"));
        }catch (Exception e){

        }
        return user;
    }

    /**
     * Description 返回文章详情里的关联商家
     * @param jsonArray 关联商家的jsonarray
     * @return List<WenZhangXiangQingBean.shop>    返回关联商家列表
     */
    private static List<WenZhangXiangQingBean.shop> getshoplist(JSONArray jsonArray){
        List<WenZhangXiangQingBean.shop> shoplist = new ArrayList<>();
        try{
            // A failure stops the loop and keeps what was added so far: three shops with the
            // second lacking "shop_id" give a list holding only the first.
            for (int i = 0;i <jsonArray.length(); i ++){
                shoplist.add(wenzhangxiangqingbean.new shop
                        (jsonArray.getJSONObject(i).getString("title")
                                , jsonArray.getJSONObject(i).getString("img")
                                , jsonArray.getJSONObject(i).getString("shop_id")));
            }
        }catch (Exception e){

        }

        return shoplist;
    }

    /**
     * Description 返回文章详情的评论列表
     * @param jsonArray 评论列表的jsonarray
     * @return List<WenZhangXiangQingBean.comment>    返回评论列表
     */
    private static List<WenZhangXiangQingBean.comment> getcommentlist(JSONArray jsonArray){

        List<WenZhangXiangQingBean.comment> commentlist = new ArrayList<>();
        try {
            for (int i = 0;i <jsonArray.length(); i ++){
                // If a comment lacks the "user" key, the loop stops at that comment; if the user
                // object only lacks a field, getuser returns null and the comment is kept with a
                // null author.
                commentlist.add(wenzhangxiangqingbean.new comment
                        (jsonArray.getJSONObject(i).getString("id")
                                ,jsonArray.getJSONObject(i).getString("info")
                                ,jsonArray.getJSONObject(i).getString("uid")
                                ,jsonArray.getJSONObject(i).getString("add_time")
                                ,getuser(jsonArray.getJSONObject(i).getJSONObject("user"))));

            }
        }catch (Exception e){
            System.out.println("获取评论失败！");
        }

        return commentlist;
    }
}
