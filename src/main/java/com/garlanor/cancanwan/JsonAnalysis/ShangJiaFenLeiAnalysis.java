/*
 * Parses a JSON array of merchant categories into ShangJiaFenLeiBean objects, each with its list
 * of cate_2 subcategories, and puts a synthetic catch-all entry first.
 */
package com.garlanor.cancanwan.JsonAnalysis;

import com.garlanor.cancanwan.JsonBean.ShangJiaFenLeiBean;
import com.garlanor.cancanwan.JsonBean.ShangJiaFenLeiBean.cate_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShangJiaFenLeiAnalysis {
	public static List<ShangJiaFenLeiBean> getshangjiafenleiJson(JSONArray json){
		List<ShangJiaFenLeiBean> alllist=new ArrayList<>();
			for (int i = 0; i < json.length(); i++) {
				try {
					JSONObject jobj=json.getJSONObject(i);
					// The synthetic entry, named "全部" with empty id and image, reuses the first
					// element's cate_2 list, so [A, B] becomes [全部, A, B]. If A lacks cate_2
					// neither entry is added; if it lacks only another field, just the synthetic
					// one is.
					if (i==0) {
						alllist.add(new ShangJiaFenLeiBean("", "全部", "", getcate_2(jobj.getJSONArray("cate_2"))));
					}
					alllist.add(new ShangJiaFenLeiBean(jobj.getString("id"),jobj.getString("name"), jobj.getString("img"),getcate_2(jobj.getJSONArray("cate_2"))));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		return alllist;
	}
	private static List<cate_2> getcate_2(JSONArray json){
		List<cate_2> list=new ArrayList<>();
		if (json.equals(null)) {
			return list;
		}
		if (json.length()<1) {
			return list;
		}
		// cate_2 is an inner class, so this placeholder bean with null fields exists only to
		// construct the entries.
		ShangJiaFenLeiBean sjfl=new ShangJiaFenLeiBean(null, null, null, null);
		for (int i = 0; i < json.length(); i++) {
			try {
				list.add(sjfl.new cate_2(json.getJSONObject(i).getString("id"), json.getJSONObject(i).getString("name"), json.getJSONObject(i).getString("img")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
