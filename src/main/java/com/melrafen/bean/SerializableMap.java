/*
 * Wraps a String-to-String map so it can be passed as a single Serializable value. setMap keeps
 * the given reference, and getMap returns null until it is set.
 */
package com.melrafen.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 订单参数, 用 Bundle 在页面间传递.
 */
public class SerializableMap implements Serializable {

	private Map<String, String> map;

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
