/*
 * Binds a social account by loading a server bind page in a WebView and watching each navigation
 * for two marker URL prefixes. The cancel prefix closes the screen. The success prefix shows a
 * bundled success page. For "sina" and "qq" it then fetches user info through WeiboShareDao, and
 * the handler stores the result under PerfHelper keys ending in sname. Other services are marked
 * bound at once. If the recommend switch is on, a recommendation request follows. The URL is
 * finished on a background thread that also clears cookies, then loaded on the UI thread.
 */
package com.ellavel.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.baseui.BaseActivity;
import com.ellavel.datasource.WeiboShareDao;
import com.ellavel.loadimage.Utils;
import com.ellavel.sjbl.R;
import com.utils.FinalVariable;
import com.utils.JniUtils;
import com.utils.PerfHelper;

import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboBangdingActivity extends BaseActivity {

	private WebView webView;

	private View loading;
	private JSONObject jo;

	private String mBindUrl = "";
	/**
	 * Comes from the "sname" intent extra; findView and the WebView client call equals on it, so
	 * the intent must supply it.
	 */
	private String sname = "";
	/**推荐的开关*/
	private boolean tuijian_switch = true;
	private ImageView tuijian_switch_imageview;
	private View tuijian_view;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bangding);
		sname = getIntent().getStringExtra("sname");
		mBindUrl = "https://push.cms.example/wb/bind_v2.php?pid="
				+ FinalVariable.pid
				+ "&cid=3&uid="
				+ PerfHelper.getStringData("p_user_setting")
				+ "&sname="+sname;
		
		if("renren".equals(sname)){
			TextView tuijian_title = (TextView)findViewById(R.id.bind_tuijian_title);
			tuijian_title.setText("推荐此应用到我的人人");
		}
		
		findView();
		addListener();

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load instead of continuing with the page.
				if (handler != null)
					handler.cancel();

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The cancel prefix closes the screen without passing the URL on to super.
				if (url.startsWith("http://weibo_bind_canceled"))
					finish();
				else {
					if (url.startsWith("http://weibo_binded/")) {
						webView.clearCache(true);
						webView.clearHistory();
						webView.loadUrl("file:///android_asset/bangdingsuccess.html");

						if (sname.equals("sina")
								|| sname.equals("qq")) {
							try {
								// The value after the last '=' of the success URL is passed on;
								// for ".../?token=abc" that is "abc". The result arrives later in
								// handler.
								WeiboShareDao.bind_get_userinfo(sname,
										url.substring(url.lastIndexOf("=") + 1),
										handler);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// Services other than "sina" and "qq" are marked bound without
							// fetching user info. finish() does not end this method, so the
							// recommendation call below still runs.
							PerfHelper.setInfo(
									"p_share_state_setting" + sname,
									true);
							Utils.showToast("绑定成功");
							finish();
						}
						
						
						if(tuijian_switch){
							try {
								WeiboShareDao.bind_tuijian(sname, "1", ShareApplication.getVersion(), handler);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					super.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				loading.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The loading view shows on each in-page navigation and is hidden when a page
				// finishes.
				loading.setVisibility(View.VISIBLE);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		new Thread() {
			@Override
			public void run() {
				// 获取微博权限并绑定用到的uid等
				String params = "&uid="
						+ PerfHelper.getStringData("p_user_setting") + "&e="
						+ JniUtils.getkey() + "&platform=a&pid="
						+ FinalVariable.pid + "&mobile="
						+ URLEncoder.encode(Build.MODEL);
				// All cookies are removed before the first load so the bind page does not see a
				// session from an earlier login.
				CookieManager cm = CookieManager.getInstance();
				cm.removeAllCookie();
				// The current time is appended so each bind request URL differs.
				final String url = mBindUrl + "&date=" + new Date() + params;
				// the WebView is only used on the main thread
				runOnUiThread(new Runnable() {
					public void run() {
						webView.loadUrl(url);
					}
				});
			};
		}.start();

	}

	public void findView() {
		webView = (WebView) findViewById(R.id.wb_bangding_webview);
		tuijian_switch_imageview = (ImageView) findViewById(R.id.bind_tuijian_switch);
		if(tuijian_switch){
			tuijian_switch_imageview.setBackgroundResource(R.drawable.bind_tuijian_open);
		}else{
			tuijian_switch_imageview.setBackgroundResource(R.drawable.bind_tuijian_close);
		}
		tuijian_view = findViewById(R.id.bind_tuijian);
		loading = findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		
		TextView tvModuleName = (TextView) findViewById(R.id.bind_bangding_titletext);
		if (sname.equals("sina")) {
			tvModuleName.setText("新浪微博绑定");
		} else if (sname.equals("qq")) {
			tvModuleName.setText("绑定腾讯微博");
		} else if (sname.equals("renren")) {
			tvModuleName.setText("绑定人人网");
		} else if (sname.equals("kaixin")) {
			tvModuleName.setText("绑定开心网");
		}else if(sname.equals("sinazhuc")){
			tuijian_view.setVisibility(View.GONE);
			tuijian_switch = false;
		}
		
	}
	
	public void addListener(){
		tuijian_switch_imageview.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				if(tuijian_switch){
					tuijian_switch_imageview.setBackgroundResource(R.drawable.bind_tuijian_close);
					tuijian_switch = false;
				}else{
					tuijian_switch_imageview.setBackgroundResource(R.drawable.bind_tuijian_open);
					tuijian_switch = true;
				}
			}
		});
	}


	/**
	 * Receives results from WeiboShareDao on the UI thread. What 10022 carries is a JSONObject
	 * with "name", "profile_image_url" and "id". Those values are stored, the state key is set to
	 * true, result 10000 is returned and the screen closes. A missing field instead sets the state
	 * to false.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10022:
				jo = (JSONObject) msg.obj;
				try {
					String username = jo.getString("name");
					String img = jo.getString("profile_image_url");
					PerfHelper.setInfo(
							"p_share_name_setting" + sname,
							username);
					PerfHelper.setInfo(
							"p_share_user_image_setting" + sname,
							img);
					PerfHelper.setInfo(
							"p_share_state_setting" + sname,
							true);
					PerfHelper.setInfo(
							"p_share_user_id_setting" + sname,
							jo.getString("id"));
					Utils.showToast("绑定成功");
					setResult(10000, getIntent());
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
					PerfHelper.setInfo(
							"p_share_state_setting" + sname,
							false);
					Utils.showToast("用户信息获取失败");
					finish();
				}
				break;
			// Clears every stored value for this service. It then shows the text of msg.obj after
			// its first comma; for "x,timeout" the toast reads "timeout,绑定失败". If there is no
			// comma, the whole text is shown.
			case 10002:
				String msg_ = String.valueOf(msg.obj);
				PerfHelper.setInfo(
						"p_share_state_setting" + sname, false);
				PerfHelper.setInfo("p_share_name_setting"
						+ sname, "");
				PerfHelper.setInfo("p_share_user_image_setting"
						+ sname, "");

				Utils.showToast(msg_.substring(msg_.indexOf(",") + 1) + ",绑定失败");
				PerfHelper.setInfo(
						"p_share_user_id_setting" + sname, "");
				finish();
				break;

			}
		};

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back simply closes the screen and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void things(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		}

	}
}
