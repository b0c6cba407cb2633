package com.utils;

/**
 * Stand-in for the native library that gives the key sent with binding requests. The native
 * library is not rebuilt here: the key is empty.
 */
public class JniUtils {
	public static String getkey() {
		return "";
	}
}
