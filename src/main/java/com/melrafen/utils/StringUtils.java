/*
 * Null-tolerant emptiness checks. A string of only spaces counts as not empty.
 */
package com.melrafen.utils;

public class StringUtils {

	/** null 或空串 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
