/*
 * Starts each part screen alone with the extras that select its content, mostly the parttpye
 * string and an item Listitem, and checks titles, loaded texts and fragment counts. fromTab takes
 * the intent out of Tab_MainActivity's tab host through TabMainActivityTest.tab, so the screen
 * gets exactly the extras that tab carries. part1Intent builds the intent a country row would
 * send. shows polls the part_content texts until an expected run appears. keepsOneFragment
 * recreates a screen and then removes its fragment to prove only one was attached.
 */
package com.ellavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellavel.AppTest;
import com.ellavel.entity.Listitem;
import com.ellavel.sjbl.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

/** The part screens, each on its own with the intent that starts it. */
public class PartActivitiesTest extends AppTest {
	/** The part screen that Tab_MainActivity's tab tag holds, started with that tab's intent. */
	private static <T extends Activity> T fromTab(Class<T> screen, String tag, String type) {
		// Opens a fresh Tab_MainActivity on each call and checks both the target class and
		// parttpye before building the screen. A wrong tab therefore fails on these asserts rather
		// than later on missing texts.
		Intent intent = TabMainActivityTest.tab(TabMainActivityTest.open().findViewById(R.id.tabhost), tag);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(type, intent.getStringExtra("parttpye"));
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Lets time pass until the screen's content shows these texts one after another. */
	static void shows(final Activity screen, String... shown) throws Exception {
		// Each poll lets 50 ms pass before reading. The given texts must appear as one contiguous
		// run in that order, e.g. title, date and summary of one row followed by the next title,
		// not merely all be present.
		waitFor(() -> {
			idleFor(50);
			return Collections.indexOfSubList(texts(screen.findViewById(R.id.part_content)), Arrays.asList(shown)) >= 0;
		});
	}

	private static Intent part1Intent(String type, String title) {
		Listitem country = new Listitem();
		country.title = title;
		// The id extra is always hwly whatever the type, and the country is a Listitem with only
		// its title set.
		return new Intent("com.ellavel.sjbl.activity_part1").putExtra("parttpye", type).putExtra("id", "hwly")
				.putExtra("item", country);
	}

	private static Part1Activity part1(String type, String title) {
		return Robolectric.buildActivity(Part1Activity.class, part1Intent(type, title)).setup().get();
	}

	/** Recreates the screen, as a rotation does: part_content then holds its one fragment, listed once. */
	private static void keepsOneFragment(Class<? extends FragmentActivity> screen, Intent intent) {
		// setup() followed by recreate() plays a rotation; the screen's class name is the assert
		// message, so a failure names the screen.
		FragmentActivity again = Robolectric.buildActivity(screen, intent).setup().recreate().get();
		assertEquals(screen.getName(), 1, ((ViewGroup) again.findViewById(R.id.part_content)).getChildCount());
		FragmentManager fragments = again.getSupportFragmentManager();
		// Removes the one fragment found and runs the transaction at once. If a second copy sat
		// under the same id, findFragmentById would still return it and the assertNull below would
		// fail.
		fragments.beginTransaction().remove(fragments.findFragmentById(R.id.part_content)).commit();
		fragments.executePendingTransactions();
		assertNull(screen.getName(), fragments.findFragmentById(R.id.part_content));
	}

	@Test
	public void eachScreenRecreatedAfterARotationKeepsOneFragment() {
		Listitem item = new Listitem();
		item.nid = "101";
		// The same item, with nid 101, serves FMInfoActivity and both PartWbActivity starts.
		keepsOneFragment(FMInfoActivity.class, new Intent().putExtra("item", item));
		keepsOneFragment(HomeActivity.class, new Intent());
		keepsOneFragment(Part1Activity.class, part1Intent("hwly", "新西兰"));
		keepsOneFragment(Part2Activity.class, new Intent().putExtra("parttpye", "jh"));
		keepsOneFragment(Part3Activity.class, new Intent().putExtra("parttpye", "dj"));
		keepsOneFragment(PicActivity.class, new Intent().putExtra("parttpye", "cg"));
		// from MainActivity's part tab, and from a weibo user row, which sends no "data"
		keepsOneFragment(PartWbActivity.class, new Intent().putExtra("item", item).putExtra("data", "parg4"));
		keepsOneFragment(PartWbActivity.class, new Intent().putExtra("item", item));
	}

	@Test
	public void part1ShowsTheCountrysList() throws Exception {
		Part1Activity screen = part1("hwly", "新西兰");
		assertEquals("海外旅游", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
		assertEquals("新西兰", ((TextView) screen.findViewById(R.id.title_text_m)).getText().toString());
		// The first row's title, date and summary, then the second row's title, must appear in
		// that order.
		shows(screen, "新西兰南岛之旅", "2013-05-01", "新西兰南岛之旅的简介。", "瑞士火车环游");
	}

	@Test
	public void part1TitlesFollowThePartType() {
		// Pairs of parttpye and the title_text each must produce; the country title is empty
		// because only the screen title is checked.
		String[][] titles = { { "sgdt", "使馆动态" }, { "lxym", "留学移民" }, { "wypx", "外语培训" } };
		for (String[] t : titles) {
			assertEquals(t[1], ((TextView) part1(t[0], "").findViewById(R.id.title_text)).getText().toString());
		}
	}

	@Test
	public void part2ShowsTheJingxuanTabsAndArticles() throws Exception {
		// Tab 202 must carry parttpye jh; the articles are checked first, then the tab labels.
		Part2Activity screen = fromTab(Part2Activity.class, "202", "jh");
		shows(screen, "本周焦点：出国季来临", "签证新规今日起实施", "2013-05-01");
		shows(screen, "推荐", "留学", "旅游", "移民");
	}

	@Test
	public void aTabMovesThePagerOfItsOwnScreen() {
		Part2Activity jingxuan = Robolectric.buildActivity(Part2Activity.class,
				new Intent().putExtra("parttpye", "jh")).setup().get();
		Part2Activity liuxue = Robolectric.buildActivity(Part2Activity.class,
				new Intent().putExtra("parttpye", "86")).setup().get();
		((ViewGroup) jingxuan.findViewById(R.id.second_items)).getChildAt(2).performClick();
		assertEquals(2, ((ViewPager) jingxuan.findViewById(R.id.view_pager)).getCurrentItem());
		assertEquals(0, ((ViewPager) liuxue.findViewById(R.id.view_pager)).getCurrentItem());
	}

	@Test
	public void part3ShowsTheMagazines() throws Exception {
		// Tab 206 must hold Part3Activity with parttpye dj, and one magazine's name, issue, date
		// and text must show in order.
		shows(fromTab(Part3Activity.class, "206", "dj"), "远方的家", "2013年第9期", "2013-09-01", "寻找心中的远方");
	}

	@Test
	public void picShowsTheGuideTabsAndPictures() throws Exception {
		// Tab 203 must hold PicActivity with parttpye cg; pictures' titles are checked, then the
		// tab labels.
		PicActivity screen = fromTab(PicActivity.class, "203", "cg");
		shows(screen, "美国签证面谈技巧", "申根签证材料清单");
		shows(screen, "签证", "行前", "落地");
	}

	@Test
	public void part4ShowsTheWeiboStatuses() throws Exception {
		// Tab 204 must hold Part4Activity with parttpye wsy; a status row comes first, then the
		// tab labels.
		Part4Activity screen = fromTab(Part4Activity.class, "204", "wsy");
		shows(screen, "环球视野", "05-20 10:00", "出国季，你准备好了吗？");
		shows(screen, "微博", "专栏", "达人");
	}

	@Test
	public void partWbShowsTheUsersStatuses() throws Exception {
		// as a weibo user row opens it
		Listitem user = new Listitem();
		user.nid = "2001";
		user.title = "旅行达人小王";
		PartWbActivity screen = Robolectric.buildActivity(PartWbActivity.class,
				new Intent("com.ellavel.sjbl.activity_partwb").putExtra("item", user)).setup().get();
		// title_title takes the user's name from the item's title, since this start sends no data
		// extra.
		assertEquals("旅行达人小王", ((TextView) screen.findViewById(R.id.title_title)).getText().toString());
		shows(screen, "旅行达人小王", "05-18 08:00", "冰岛的极光太美了");
	}
}
