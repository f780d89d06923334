package com.melrafen;

import android.app.Activity;

import java.util.Map;

/**
 * 收银台页面的基类.
 */
public class BaseActivity extends Activity {

	/** 订单参数 (extra "map" 中的 SerializableMap) */
	protected Map<String, String> map;
}
