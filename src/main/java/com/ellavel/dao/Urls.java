package com.ellavel.dao;

/**
 * Addresses of the content server; the string resources hold the per-screen ones.
 */
public class Urls {
	public static final String main = "http://localhost:18417";
	public static final String list_url = main + "/list.php";
}
