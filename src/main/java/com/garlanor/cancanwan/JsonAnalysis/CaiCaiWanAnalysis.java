/*
 * Turns a JSON array of items into CaiCaiWanBean objects, reading seven string fields from each
 * element in array order.
 */
package com.garlanor.cancanwan.JsonAnalysis;

import com.garlanor.cancanwan.JsonBean.CaiCaiWanBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaiCaiWanAnalysis {
	public static List<CaiCaiWanBean> getcaicaiwanJson(JSONArray json){
		List<CaiCaiWanBean> ccwlist=new ArrayList<>();
			for (int i = 0; i < json.length(); i++) {
				try {
					JSONObject jobj=json.getJSONObject(i);
					ccwlist.add(new CaiCaiWanBean(jobj.getString("id"),jobj.getString("shop_id"), jobj.getString("price"), jobj.getString("s_price"), jobj.getString("e_price"), jobj.getString("img"), jobj.getString("title")));
				} catch (JSONException e) {
					// An element that is not an object or lacks any field is logged and skipped,
					// so the list can be shorter than the array; an empty array gives an empty
					// list.
					e.printStackTrace();
				}		
			}
		return ccwlist;
	}
}
