/*
 * Reads a server reply's "code" and "msg", shows msg as a toast whenever code is not "0", and
 * returns false only for codes "1" and "-1"; any other code, or unparseable JSON, returns true.
 */
package com.garlanor.cancanwan.Utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseJson {

	public static boolean parse(Context context, String json) {
		JSONObject jsonObject = null;
		String code = null;
		String msg = null;
		try {
			jsonObject = new JSONObject(json);
			code = jsonObject.optString("code");
			msg = jsonObject.optString("msg");

			if (!"0".equals(code)) {
				ToastUtil.showToast(msg);
			}
			if ("0".equals(code)) {// 请求成功
				return true;
			} else if ("1".equals(code)) { // 请求失败
				return false;
			} else if ("-1".equals(code)) {
				return false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;

	}
}
