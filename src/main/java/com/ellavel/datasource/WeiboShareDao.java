package com.ellavel.datasource;

import android.os.Handler;
import android.os.Message;

import com.ellavel.dao.JsonDao;
import com.ellavel.dao.Urls;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Binding of the user's weibo accounts, asked of the content server off the main thread.
 */
public class WeiboShareDao {
	/**
	 * Fetches the user that token belongs to: message 10022 carries the user JSONObject, 10002
	 * carries "code,msg" when the server refuses.
	 */
	public static void bind_get_userinfo(final String sname, final String token, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					JSONObject jo = new JSONObject(JsonDao.getInfo(Urls.main + "/weibo.php?action=userinfo&sname="
							+ URLEncoder.encode(sname, "UTF-8") + "&token=" + URLEncoder.encode(token, "UTF-8")));
					if (jo.optInt("code", 1) == 0) {
						msg.what = 10002;
						msg.obj = jo.getInt("code") + "," + jo.optString("msg");
					} else {
						msg.what = 10022;
						msg.obj = jo.getJSONObject("user");
					}
				} catch (Exception e) {
					msg.what = 10002;
					msg.obj = "0," + e.getMessage();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/** Tells the server whether to recommend the app on the bound account (flag "1" yes). */
	public static void bind_tuijian(final String sname, final String flag, final String version, Handler handler) {
		new Thread() {
			@Override
			public void run() {
				try {
					JsonDao.getInfo(Urls.main + "/weibo.php?action=tuijian&sname=" + URLEncoder.encode(sname, "UTF-8")
							+ "&flag=" + flag + "&version=" + URLEncoder.encode(version, "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
