/*
 * Parses the home-page JSON object into a ShouYieBean of six lists: cities with their areas, top
 * banners, ads, categories, shops and ccw_record entries. Each list is read under its own key by
 * its own helper, so a missing or malformed section leaves only that list null or cut short.
 * Modules and their optional param are parsed by further helpers, and every inner object is built
 * through the placeholder sy.
 */
package com.garlanor.cancanwan.JsonAnalysis;

import com.garlanor.cancanwan.JsonBean.ShouYieBean;
import com.garlanor.cancanwan.JsonBean.ShouYieBean.ad;
import com.garlanor.cancanwan.JsonBean.ShouYieBean.area;
import com.garlanor.cancanwan.JsonBean.ShouYieBean.cate;
import com.garlanor.cancanwan.JsonBean.ShouYieBean.ccw_record;
import com.garlanor.cancanwan.JsonBean.ShouYieBean.city;
import com.garlanor.cancanwan.JsonBean.ShouYieBean.module;
import com.garlanor.cancanwan.JsonBean.ShouYieBean.param;
import com.garlanor.cancanwan.JsonBean.ShouYieBean.shop;
import com.garlanor.cancanwan.JsonBean.ShouYieBean.top;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouYieAnalysis {

	/**
	 * The bean types are inner classes needing an enclosing instance; this all-null bean serves
	 * only as that instance.
	 */
	static ShouYieBean sy=new ShouYieBean(null, null, null,null, null,null);
	public static ShouYieBean getShouYieJson(JSONObject json){
		return new ShouYieBean(getcitylist(json),gettoplist(json),getadlist(json),getcatelist(json),getshoplist(json),getccw_recordlist(json));
	}
	private static List<ccw_record> getccw_recordlist(JSONObject json){
		List<ccw_record> list=null;
		try {
			// The list is created only after the key is found, so a missing "ccw_record" yields
			// null rather than an empty list; a bad element ends the loop, keeping what was read
			// before it, e.g. two entries if the third lacks price.
			JSONArray jarr=json.getJSONArray("ccw_record");
			list =new ArrayList<>();
			for (int i = 0; i < jarr.length(); i++) {
				// A non-object element makes this cast throw ClassCastException, which no catch
				// here handles, so it leaves getShouYieJson.
				JSONObject job=(JSONObject) jarr.get(i);
				list.add(sy.new ccw_record(job.getString("nickname"),job.getString("price")));
			}
		} catch (JSONException e) {
			  e.printStackTrace();
			  }
	 return list;}
	 private static List<shop> getshoplist(JSONObject json){
		List<shop> list=null;
		try {
			JSONArray jarr=json.getJSONArray("shop");
			list =new ArrayList<>();
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject job=(JSONObject) jarr.get(i);
				list.add(sy.new shop(job.getString("id"), job.getString("title"), job.getString("img"), job.getString("address"), job.getString("tele")));
			}
		} catch (JSONException e) {
			  e.printStackTrace();
			  }
	 return list;}
	 private static List<cate> getcatelist(JSONObject json){
		List<cate> list=null;
		try {
			JSONArray jarr=json.getJSONArray("cate");
			list =new ArrayList<>();
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject job=(JSONObject) jarr.get(i);
				list.add(sy.new cate(job.getString("id"), job.getString("name"), job.getString("img")));
			}
		} catch (JSONException e) {
			  e.printStackTrace();
			  }
	 return list;}
	 private static List<ad> getadlist(JSONObject json){
		List<ad> list = null;
		try {
			JSONArray jarr = json.getJSONArray("ad");
			list = new ArrayList<>();
			for (int i = 0; i < jarr.length(); i++) {
				// For ads [a0, a1], a0's module gets param(null) without its param being read,
				// while a1's gets its action.
				JSONObject job = (JSONObject) jarr.get(i);
				// 第一条广告不读取 param
				list.add(sy.new ad(job.getString("img"),getmodule(job.getJSONObject("module"),i==0?true:false)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;}
	private static module getmodule(JSONObject jobject,boolean flag){
		module module=null;
		try {
			// A missing title, or with flag false a missing param object, makes this return null;
			// a param object without action gives a module whose param is null.
			module= flag==true?sy.new module(jobject.getString("title"), sy.new param(null)):sy.new module(jobject.getString("title"), getparam(jobject.getJSONObject("param")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return module;
	}
	private static param getparam(JSONObject jobject){
		try {
			return sy.new param(jobject.getString("action"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	private static List<top> gettoplist(JSONObject json){
		List<top> list =null;
		try {
			JSONArray jarr=json.getJSONArray("top");
			list =new ArrayList<>();
			for (int i = 0; i < jarr.length(); i++) {
				JSONObject job=(JSONObject) jarr.get(i);
				// Top items always take the flag-true path, so their param is never read.
				list.add(sy.new top(job.getString("img"), getmodule(job.getJSONObject("module"),true)));
			}
		} catch (JSONException e) {
			  e.printStackTrace();
			  System.out.println("获取首页json top 失败");}
			return list;}
	private static List<city> getcitylist(JSONObject json){
			List<city> list=null;
			try {
				JSONArray jarr=json.getJSONArray("city");
				list =new ArrayList<>();
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject job=(JSONObject) jarr.get(i);
					// Each city needs an area array; a city without one ends the city loop.
					list.add(sy.new city(job.getString("id"),job.getString("name"),getarea(job.getJSONArray("area"))));
				}
			} catch (JSONException e) {
				  e.printStackTrace();
				  }
			  return list;}

		private static List<area> getarea(JSONArray jarr){
			List<area> list =null;
			try {
				// This list is created before any read, so it is never null; a bad area ends the
				// loop with the areas read so far.
				list=new ArrayList<>();
				for (int j = 0; j < jarr.length(); j++) {
					JSONObject job= (JSONObject)jarr.get(j);
					list.add(sy.new area(job.getString("id"), job.getString("name")));
				}
			} catch (JSONException e) {
				  e.printStackTrace();
				  }
		  return list;}
}
