/*
 * Converts a JSON array into ModeBean objects with eight string fields each, treating remark as
 * optional.
 */
package com.garlanor.cancanwan.JsonAnalysis;

import com.garlanor.cancanwan.JsonBean.ModeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModeAnalysis {

	public static List<ModeBean> getcaicaiwanJson(JSONArray json){
		List<ModeBean> ccwlist=new ArrayList<>();
			for (int i = 0; i < json.length(); i++) {
				try {
					JSONObject jobj=json.getJSONObject(i);
					// The inner catch fires for any missing field, not only remark; if another
					// field is absent the retry throws again and the outer catch drops the
					// element. Example: an element without tele is skipped, one without remark
					// gets null.
					try {
						ccwlist.add(new ModeBean(jobj.getString("id"),jobj.getString("img"), jobj.getString("title"), jobj.getString("address"), jobj.getString("tele"), jobj.getString("discount"), jobj.getString("distance"), jobj.getString("remark")));
					} catch (JSONException e) {
						// 没有 remark 字段时以 null 代替
						ccwlist.add(new ModeBean(jobj.getString("id"),jobj.getString("img"), jobj.getString("title"), jobj.getString("address"), jobj.getString("tele"), jobj.getString("discount"), jobj.getString("distance"), null));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("modejson解析失败！");
				}
				
			}
		return ccwlist;
	}
	
}
