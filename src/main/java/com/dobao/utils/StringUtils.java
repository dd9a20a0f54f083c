/*
 * Treats a null string and a zero-length string alike as empty.
 */
package com.dobao.utils;

public class StringUtils {

	public static boolean isStringEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
