/*
 * A process-wide singleton that supplies order numbers and transaction times. getOrderNo
 * increments a counter seeded from the creation time in milliseconds. getTransTime formats the
 * current time as yyyy-MM-dd HH:mm:ss.
 */
package com.melrafen.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Parameter {
	private long orderNoLong = System.currentTimeMillis();
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static Parameter instance = null;

	private Parameter() {

	}

	public static Parameter getInstance() {
		if (instance == null) {
			instance = new Parameter();
		}
		return instance;
	}

	public String getOrderNo() {
		orderNoLong ++;
		String newLong = "000000000000" + orderNoLong;
		// Pads with twelve zeros and keeps the last 20 characters. For example, the 13-digit
		// counter 1700000000001 gives 25 characters, and the result is 0000000 followed by those
		// 13 digits.
		return newLong.substring(newLong.length() - 20);
	}

	public String getTransTime() {
		Date now = new Date();
		return timeFormat.format(now);
	}

}
