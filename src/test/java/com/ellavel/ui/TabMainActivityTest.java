/*
 * Runs Tab_MainActivity with the extras the home screen's first navigation item sends, then drives
 * its in-layout title menu and its back key. open and tab are also called from PartActivitiesTest
 * to get each tab's intent. The menu test walks the four pages in a fixed order. At each step it
 * checks the menu view's visibility, the title, the current tab tag and the menu offered next, and
 * it ends back on tag 202.
 */
package com.ellavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ellavel.AppTest;
import com.ellavel.apptime.AppTimeStatisticsService;
import com.ellavel.sjbl.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class TabMainActivityTest extends AppTest {
	/** Tab_MainActivity as the home screen's first navigation item opens it. */
	static Tab_MainActivity open() {
		// titleid and current_key are resource ids passed as int extras.
		Intent intent = new Intent("com.ellavel.sjbl.activity_main_tab").putExtra("parttpye", "dj")
				.putExtra("titleid", R.drawable.part_title_1).putExtra("current_key", R.id.m_part_1);
		return Robolectric.buildActivity(Tab_MainActivity.class, intent).setup().get();
	}

	/** The intent that the tab tag of tabhost holds (PartActivitiesTest starts the part screens with them). */
	static Intent tab(View tabhost, String tag) {
		// Two shadows are used: the TabHost's finds the spec by tag, then the spec's gives back
		// the intent it was built with.
		return shadowOf(shadowOf((TabHost) tabhost).getSpecByTag(tag)).getContentAsIntent();
	}

	@Test
	public void theTitleMenuSwitchesTitleMenuAndTab() throws Exception {
		Tab_MainActivity screen = open();
		TabHost tabhost = (TabHost) screen.findViewById(R.id.tabhost);
		TextView title = (TextView) screen.findViewById(R.id.title_home);
		ListView menu = (ListView) screen.findViewById(R.id.main_menu_list);
		View menuView = screen.findViewById(R.id.main_menu_listview);
		// Although parttpye is dj, the first tab shown is 202.
		assertEquals("202", tabhost.getCurrentTabTag());
		// Each step holds the row to pick, the title it leaves, the tab tag it selects and the
		// space-separated menu expected on the next opening. Going 杂志, 出国指南, 微声音, 精选 returns to
		// tag 202.
		String[][] steps = { { "杂志", "杂志", "206", "精选 出国指南 微声音" }, { "出国指南", "出国\n指南", "203", "精选 杂志 微声音" },
				{ "微声音", "微声音", "204", "精选 杂志 出国指南" }, { "精选", "精选", "202", "杂志 出国指南 微声音" } };
		for (String[] step : steps) {
			screen.findViewById(R.id.title_home_view).performClick();
			// 500 ms after each click lets the menu's show or hide finish before its visibility is
			// read.
			idleFor(500);
			assertEquals(View.VISIBLE, menuView.getVisibility());
			int row = texts(menu).indexOf(step[0]);
			menu.performItemClick(menu.getChildAt(row), row, 0);
			idleFor(500);
			assertEquals(View.GONE, menuView.getVisibility());
			assertEquals(step[1], title.getText().toString());
			assertEquals(step[2], tabhost.getCurrentTabTag());
			screen.findViewById(R.id.title_home_view).performClick();
			idleFor(500);
			assertEquals(Arrays.asList(step[3].split(" ")), texts(menu));
			// A further click closes the menu again, so the next step starts with it hidden.
			screen.findViewById(R.id.title_home_view).performClick();
			idleFor(500);
		}
	}

	@Test
	public void backAsksBeforeLeavingAndDoneFinishesAndStopsTheStatistics() {
		Tab_MainActivity screen = open();
		// Only ACTION_DOWN of the back key is sent, and the confirm dialog must already be up
		// after it.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", shadowOf(dialog).getTitle().toString());
		assertEquals("确定要退出杂志阅读吗？", shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Gives the positive button's work time to run before the finishing flag and the stopped
		// AppTimeStatisticsService are checked.
		idleFor(10);
		assertTrue(screen.isFinishing());
		assertEquals(AppTimeStatisticsService.class.getName(),
				shadowOf(screen).getNextStoppedService().getComponent().getClassName());
	}
}
