/*
 * Converts a JSON array into KanJiaBean objects with eight string fields each, keeping array
 * order.
 */
package com.garlanor.cancanwan.JsonAnalysis;

import com.garlanor.cancanwan.JsonBean.KanJiaBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KanJiaAnalysis {

	public static List<KanJiaBean> getcaicaiwanJson(JSONArray json){
		List<KanJiaBean> kanjialist=new ArrayList<>();
			for (int i = 0; i < json.length(); i++) {
				try {
					JSONObject jobj=json.getJSONObject(i);
					kanjialist.add(//KanJiaBean  id 编号,标题,结束日期,砍价次数,最高价,最低价,店铺编号,缩略图 
							new KanJiaBean(jobj.getString("id"),jobj.getString("title"), jobj.getString("etime"),
								jobj.getString("num"), jobj.getString("maxprice"), jobj.getString("minprice"),
								jobj.getString("shop_id"),jobj.getString("img")));
				} catch (JSONException e) {
					// A bad element is logged and dropped, and the loop goes on, so later elements
					// still parse in order.
					e.printStackTrace();
				}
				
			}
		return kanjialist;
	}
	
}
