/*
 * Fetches url with no extra parameters and returns the body text, by way of getinfo.
 */
package com.ellavel.dao;

import org.apache.http.NameValuePair;

import java.util.ArrayList;

public class JsonDao {
	public static String getInfo(String url) throws Exception {
		return MySSLSocketFactory.getinfo(url, new ArrayList<NameValuePair>());
	}
}
