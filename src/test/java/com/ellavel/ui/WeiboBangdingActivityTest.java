/*
 * Opens WeiboBangdingActivity for the account named by the sname extra. It fakes the sign-in
 * service's answer by calling the page's WebViewClient.onPageStarted with a callback address. The
 * screen reads the token from that address and gets the user for it. It writes the user into the
 * perf preferences under keys ending in the account name, then finishes with a toast and a result
 * code. The LoadingThread shadow records which thread calls loadUrl. The other tests cover titles,
 * the recommend switch, a refused token, and the renren and cancel paths.
 */
package com.ellavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.ellavel.AppTest;
import com.ellavel.app.ShareApplication;
import com.ellavel.sjbl.R;
import com.utils.PerfHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Binding an account: the bind page is a sign-in service, so the tests play its redirect.
 */
public class WeiboBangdingActivityTest extends AppTest {
	private static WeiboBangdingActivity open(String sname) {
		// The action comes from activity_share_bind; sname picks the account and so the key
		// suffix, e.g. sina gives p_share_state_settingsina.
		Intent intent = new Intent(ShareApplication.mApp.getString(R.string.activity_share_bind)).putExtra("sname", sname);
		return Robolectric.buildActivity(WeiboBangdingActivity.class, intent).setup().get();
	}

	private static WebView page(WeiboBangdingActivity screen) {
		return (WebView) screen.findViewById(R.id.wb_bangding_webview);
	}

	private static void redirect(WeiboBangdingActivity screen, String url) {
		// Calls onPageStarted directly, as if the page had navigated to url; nothing is loaded,
		// and the favicon is null.
		shadowOf(page(screen)).getWebViewClient().onPageStarted(page(screen), url, null);
	}

	private static SharedPreferences prefs() {
		// Read directly to check boolean flags, and in the cancel test that a key was never
		// written.
		return ShareApplication.mApp.getSharedPreferences("perf", Context.MODE_PRIVATE);
	}

	private static int drawable(View v) {
		// The resource id the view's background was created from, which tells the open and close
		// images apart.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** Notes the thread that loads a page into a WebView. */
	@Implements(WebView.class)
	public static class LoadingThread extends ShadowWebView {
		/**
		 * Static, overwritten by each loadUrl call, and read by the test once a url has been
		 * loaded.
		 */
		static Thread loader;

		@Implementation
		@Override
		protected void loadUrl(String url) {
			// Recorded before the super call, so the thread is known even if the load itself does
			// nothing.
			loader = Thread.currentThread();
			super.loadUrl(url);
		}
	}

	@Test
	@Config(shadows = LoadingThread.class)
	public void aSinaBindStoresTheServersUserAndReturns10000() throws Exception {
		final WeiboBangdingActivity screen = open("sina");
		// The page may be loaded after setup returns, so the test waits for a url before checking
		// the thread.
		waitFor(() -> shadowOf(page(screen)).getLastLoadedUrl() != null);
		// the bind page is loaded by the main thread, over https
		assertSame(Looper.getMainLooper().getThread(), LoadingThread.loader);
		assertTrue(shadowOf(page(screen)).getLastLoadedUrl().startsWith("https://"));
		// sname must sit between two ampersands, so it is a middle parameter of the bind url, not
		// the last.
		assertTrue(shadowOf(page(screen)).getLastLoadedUrl().contains("&sname=sina&"));
		// A callback address carrying the token; the screen finishes only after the answer for
		// that token has been stored.
		redirect(screen, "http://weibo_binded/callback?access_token=sina-token-1");
		waitFor(() -> screen.isFinishing());
		assertEquals("新浪用户", PerfHelper.getStringData("p_share_name_settingsina"));
		assertEquals("http://localhost:18417/img/su.png", PerfHelper.getStringData("p_share_user_image_settingsina"));
		assertEquals("3001", PerfHelper.getStringData("p_share_user_id_settingsina"));
		assertTrue(prefs().getBoolean("p_share_state_settingsina", false));
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// 10000 is the result code the screen sets on a successful bind; a refused token gives
		// RESULT_CANCELED instead.
		assertEquals(10000, shadowOf(screen).getResultCode());
	}

	@Test
	public void eachAccountHasItsTitleAndSinazhucHasNoRecommendRow() {
		String[][] shown = { { "sina", "新浪微博绑定", "推荐此应用到我的微博" }, { "qq", "绑定腾讯微博", "推荐此应用到我的微博" },
				{ "renren", "绑定人人网", "推荐此应用到我的人人" }, { "kaixin", "绑定开心网", "推荐此应用到我的微博" } };
		for (String[] s : shown) {
			// Every text under the content view, in order: back label, the account's title and the
			// recommend row text.
			assertEquals(Arrays.asList("返回", s[1], s[2]), texts(open(s[0]).findViewById(android.R.id.content)));
		}
		// For sinazhuc the recommend row is hidden entirely, not just switched off.
		assertEquals(View.GONE, open("sinazhuc").findViewById(R.id.bind_tuijian).getVisibility());
	}

	@Test
	public void theRecommendSwitchTogglesItsDrawable() {
		View sw = open("qq").findViewById(R.id.bind_tuijian_switch);
		// The switch starts open, and each click flips it between the open and close images.
		assertEquals(R.drawable.bind_tuijian_open, drawable(sw));
		sw.performClick();
		assertEquals(R.drawable.bind_tuijian_close, drawable(sw));
		sw.performClick();
		assertEquals(R.drawable.bind_tuijian_open, drawable(sw));
	}

	@Test
	public void aRefusedTokenClearsTheAccountAndShowsTheServersMessage() throws Exception {
		// An earlier bind is put in place first, so the test sees every field cleared rather than
		// merely never set.
		PerfHelper.setInfo("p_share_name_settingqq", "旧用户");
		PerfHelper.setInfo("p_share_user_image_settingqq", "http://localhost:18417/img/old.png");
		PerfHelper.setInfo("p_share_user_id_settingqq", "9");
		PerfHelper.setInfo("p_share_state_settingqq", true);
		final WeiboBangdingActivity screen = open("qq");
		redirect(screen, "http://weibo_binded/callback?access_token=expired");
		waitFor(() -> screen.isFinishing());
		assertEquals("授权已失效,绑定失败", ShadowToast.getTextOfLatestToast());
		assertEquals("", PerfHelper.getStringData("p_share_name_settingqq"));
		assertEquals("", PerfHelper.getStringData("p_share_user_image_settingqq"));
		assertEquals("", PerfHelper.getStringData("p_share_user_id_settingqq"));
		// The default is true, so a missing key fails as well as a true one.
		assertFalse(prefs().getBoolean("p_share_state_settingqq", true));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}

	@Test
	public void renrenIsBoundAtOnceAndACancelClosesTheScreen() {
		WeiboBangdingActivity renren = open("renren");
		redirect(renren, "http://weibo_binded/callback?access_token=rr");
		// No wait here: the renren bind has finished by the time onPageStarted returns.
		assertTrue(renren.isFinishing());
		assertTrue(prefs().getBoolean("p_share_state_settingrenren", false));
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		WeiboBangdingActivity kaixin = open("kaixin");
		// The cancel address closes the screen without writing any state key for the account.
		redirect(kaixin, "http://weibo_bind_canceled");
		assertTrue(kaixin.isFinishing());
		assertFalse(prefs().contains("p_share_state_settingkaixin"));
	}
}
