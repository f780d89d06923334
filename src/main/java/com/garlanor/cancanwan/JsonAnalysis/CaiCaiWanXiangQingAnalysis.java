/*
 * Builds one CaiCaiWanXiangQingBean from six string fields of a detail object, returning null when
 * any of those fields is missing.
 */
package com.garlanor.cancanwan.JsonAnalysis;

import com.garlanor.cancanwan.JsonBean.CaiCaiWanXiangQingBean;

import org.json.JSONException;
import org.json.JSONObject;

public class CaiCaiWanXiangQingAnalysis {

	public static CaiCaiWanXiangQingBean getcaicaiwanxiangqingJson(JSONObject json){
		CaiCaiWanXiangQingBean ccwbean = null;
		try {
			ccwbean = new CaiCaiWanXiangQingBean(json.getString("title"), json.getString("price"), json.getString("maxprice"), json.getString("minprice"), json.getString("abst"), json.getString("wapurl"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
			return ccwbean;
	}
}
