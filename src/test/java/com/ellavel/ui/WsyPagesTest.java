/*
 * Exercises the 微声音 pages through Part4Activity, a plain FragmentActivity hosting WSYFragment,
 * MyMainActivity's menu and PartWbActivity. Lists are found by tag with CgPagesTest's list and
 * rows, keyed by what they show. Tabs are tagged as an id, a hash and an index, so wsy_zl#1 is the
 * second top tab. Whether the 专栏 page has tabs depends on the splash InitAcitvity having run
 * first. open taps a picture, checks the dialog's image got the picture's tag and waits for it to
 * load. Callers then check whether a tap on the full image closes it.
 */
package com.ellavel.ui;

import static com.ellavel.ui.CgPagesTest.list;
import static com.ellavel.ui.CgPagesTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.AppTest;
import com.ellavel.app.ShareApplication;
import com.ellavel.dao.Urls;
import com.ellavel.fragment.WSYFragment;
import com.ellavel.sjbl.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * 微声音 (WSYFragment "wsy"): the weibo page, the columns page, the weibo users, the user's statuses
 * (PartWbActivity) and the full-size pictures of statuses.
 */
public class WsyPagesTest extends AppTest {
	private static Part4Activity part4() {
		// Started by class with parttpye wsy, the extra that tab 204 of Tab_MainActivity carries.
		return Robolectric.buildActivity(Part4Activity.class,
				new Intent(ShareApplication.mApp, Part4Activity.class).putExtra("parttpye", "wsy")).setup().get();
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** Taps picture (a status or retweet picture), checks the dialog gets it and returns the dialog. */
	private static Dialog open(View picture) throws Exception {
		picture.performClick();
		final Dialog d = ShadowDialog.getLatestDialog();
		final ImageView full = (ImageView) d.findViewById(R.id.imageview);
		assertTrue(d.isShowing());
		// The full image carries the picture's tag under the imageview key, so it shows the same
		// address, e.g. Urls.main + /img/wb_s1.png.
		assertEquals(picture.getTag(), full.getTag(R.id.imageview));
		waitFor(() -> full.getDrawable() != null);
		return d;
	}

	@Test
	public void part4ShowsTheStatusesThenTheColumnsTheSplashCached() throws Exception {
		// The splash runs first and must finish; the columns it leaves cached give the 专栏 page its
		// two tabs later in this test.
		final InitAcitvity splash = Robolectric.buildActivity(InitAcitvity.class).setup().get();
		waitFor(() -> splash.isFinishing());
		final View root = root(part4());
		// The parent of the first top tab holds the three top tab labels in order.
		assertEquals(Arrays.asList("微博", "专栏", "达人"), texts((View) root.findViewWithTag("wsy_wb#0").getParent()));
		// The weibo list is found by its tag and must reach two status rows.
		waitFor(() -> rows(root, "1048072357") == 2);
		ListView weibo = list(root, "1048072357");
		assertEquals(Arrays.asList("环球视野", "05-20 10:00", "出国季，你准备好了吗？"), texts(weibo.getChildAt(0)));
		assertEquals(Urls.main + "/img/wb_s1.png", weibo.getChildAt(0).findViewById(R.id.wb_myimageview_img).getTag());
		assertEquals(Arrays.asList("环球视野", "05-19 09:30", "转发：签证新规", "@签证小助手：签证新规今日起实施"),
				texts(weibo.getChildAt(1)));
		// The second row is a retweet without a picture of its own, so its status picture view is
		// hidden.
		assertEquals(View.GONE, weibo.getChildAt(1).findViewById(R.id.wb_myimageview_img).getVisibility());

		root.findViewWithTag("wsy_zl#1").performClick();
		// The columns tab shows two column tabs tagged 51#0 and 52#1, labelled in that order.
		assertEquals(Arrays.asList("行者手记", "留学日记"), texts((View) root.findViewWithTag("51#0").getParent()));
		waitFor(() -> rows(root, "51") == 2);
		root.findViewWithTag("52#1").performClick();
		waitFor(() -> rows(root, "52") == 1);
		// After switching to column 52, no list tagged 51 is left in the view tree.
		assertNull(list(root, "51"));
		assertEquals(Arrays.asList("留学日记：伦敦的雨", "2013-05-01", "留学日记：伦敦的雨的简介。"),
				texts(list(root, "52").getChildAt(0)));
	}

	@Test
	public void aPartTypeWithoutPartsShowsNoTabs() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// WSYFragment for the part type none, hosted in a bare FragmentActivity so no part screen
		// sets anything else up.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, WSYFragment.newInstance("none"))
				.commit();
		idleFor(10);
		// A part type with no parts leaves second_items without any tab view.
		assertEquals(0, ((ViewGroup) host.findViewById(R.id.second_items)).getChildCount());
	}

	@Test
	public void aWeiboUserOpensHisStatusesTitledWithHisName() throws Exception {
		Part4Activity wsy = part4();
		final View root = root(wsy);
		root.findViewWithTag("wsy_dr#2").performClick();
		// The third top tab shows the weibo users list, which must reach two rows.
		waitFor(() -> rows(root, "weibolist") == 2);
		ListView users = list(root, "weibolist");
		// Without the splash no columns are cached: the 专栏 page passed on the way has no tabs.
		assertNull(root.findViewWithTag("51#0"));
		assertEquals(Arrays.asList("旅行达人小王", "环球旅行者"), texts(users.getChildAt(0)));
		users.performItemClick(users.getChildAt(0), 0, 0);

		Intent open = shadowOf(wsy).getNextStartedActivity();
		// The started intent is resolved through the package manager rather than read for a class
		// name, so an intent naming only an action also passes.
		assertEquals(PartWbActivity.class.getName(),
				wsy.getPackageManager().resolveActivity(open, 0).activityInfo.name);
		PartWbActivity wb = Robolectric.buildActivity(PartWbActivity.class, open).setup().get();
		final View wbRoot = root(wb);
		assertEquals("旅行达人小王", ((TextView) wb.findViewById(R.id.title_title)).getText().toString());
		// The user's own status list is tagged with his nid 2001 and holds one row.
		waitFor(() -> rows(wbRoot, "2001") == 1);
		ListView statuses = list(wbRoot, "2001");
		assertEquals(Arrays.asList("旅行达人小王", "05-18 08:00", "冰岛的极光太美了"), texts(statuses.getChildAt(0)));

		// PartWbActivity sets no click on the full picture: a tap leaves it, back closes it.
		Dialog d = open(statuses.getChildAt(0).findViewById(R.id.wb_myimageview_img));
		d.findViewById(R.id.imageview).performClick();
		assertTrue(d.isShowing());
		d.onBackPressed();
		assertFalse(d.isShowing());
		wb.findViewById(R.id.title_back).performClick();
		assertTrue(wb.isFinishing());
	}

	@Test
	public void part4OpensAStatusPictureFullSizeAndATapCancelsIt() throws Exception {
		final View root = root(part4());
		root.findViewById(R.id.title_back).performClick(); // things(View) of a view that is no picture
		// No dialog appears for a view that is not a picture.
		assertNull(ShadowDialog.getLatestDialog());
		waitFor(() -> rows(root, "1048072357") == 2);
		Dialog d = open(list(root, "1048072357").getChildAt(0).findViewById(R.id.wb_myimageview_img));
		d.findViewById(R.id.imageview).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void theMainMenuOpensWeishengyinAndItsRetweetPicture() throws Exception {
		MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
		// CgPagesTest.pick chooses 微声音 from the main screen's menu.
		CgPagesTest.pick(main, "微声音");
		final View root = root(main);
		assertEquals("微声音", ((TextView) main.findViewById(R.id.title_home)).getText().toString());
		waitFor(() -> rows(root, "1048072357") == 2);
		// The second row is the retweet; its retweeted picture view is tagged with the wb_r2.png
		// address.
		View retweet = list(root, "1048072357").getChildAt(1).findViewById(R.id.wb_retweeted__myimageview_img);
		assertEquals(Urls.main + "/img/wb_r2.png", retweet.getTag());
		Dialog d = open(retweet);
		d.findViewById(R.id.imageview).performClick();
		assertFalse(d.isShowing());
	}
}
