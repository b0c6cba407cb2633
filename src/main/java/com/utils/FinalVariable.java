package com.utils;

/**
 * Fixed values that the requests carry.
 */
public class FinalVariable {
	/** The product id sent with binding requests. */
	public static final String pid = "3";
}
