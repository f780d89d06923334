/*
 * Writes error-level lines under one tag, but only while MelrafenConfig.formal is false.
 * String.valueOf turns a null message into the text "null".
 */
package com.melrafen.utils;

import android.util.Log;

import com.melrafen.config.MelrafenConfig;

/**
 * 日志: 只在测试环境 (MelrafenConfig.formal 为 false) 输出.
 */
public class LogUtil {

	private static final String TAG = "melrafen";

	public static void e(String msg) {
		if (!MelrafenConfig.formal) {
			Log.e(TAG, String.valueOf(msg));
		}
	}
}
