package com.ellavel.datasource;

import android.database.Cursor;

import com.ellavel.dao.DBHelper;
import com.ellavel.dao.MySSLSocketFactory;
import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the lists come from: the content server, the cached pages in listinfo, and the
 * favourites in listitemfa.
 */
public class DNDataSource {

	/** Asks url for page of list sa (count rows from page*count) in part type parttype. */
	public static String list_FromNET(String url, String sa, int page, int count, String parttype, boolean isfirst)
			throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sa", sa));
		params.add(new BasicNameValuePair("offset", page * count + ""));
		params.add(new BasicNameValuePair("count", count + ""));
		params.add(new BasicNameValuePair("parttype", parttype));
		return list_FromNET(url, params);
	}

	public static String list_FromNET(String url, List<NameValuePair> params) throws Exception {
		return MySSLSocketFactory.getinfo(url, params);
	}

	/** The json cached for page of type, or null when none is. */
	public static String list_FromDB(String type, int page, int count, String parttype) throws Exception {
		Cursor c = DBHelper.getDBHelper().getReadableDatabase().query("listinfo", new String[] { "json" },
				"listkey=?", new String[] { type + page }, null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** One page of the favourites kept under type. */
	public static Data list_Fav(String type, int page, int count) throws Exception {
		Data d = new Data();
		d.list = DBHelper.getDBHelper().select("listitemfa", Listitem.class, "listtype=?", new String[] { type },
				page * count, count);
		return d;
	}
}
