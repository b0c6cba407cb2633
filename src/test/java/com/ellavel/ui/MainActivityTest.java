/*
 * Opens MainActivity as the home screen's last navigation item does, then clicks each part view to
 * check that it selects its tab and that the tab's own screen, built from the tab's intent, shows
 * its content. The parts table pairs each view id with a tab tag and the groups of texts expected
 * on that screen. Finally Tab_MainActivity, which shares the layout, must ignore clicks on part
 * views.
 */
package com.ellavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ellavel.AppTest;
import com.ellavel.sjbl.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTest {
	@Test
	public void aTapOnAPartViewChoosesItsTabAndEachPartScreenShowsItsContent() throws Exception {
		// as the home screen's last navigation item opens it; without hashome the first part shows
		Intent intent = new Intent("com.ellavel.sjbl.activity_main").putExtra("titleid", R.drawable.part_title_5)
				.putExtra("current_key", R.id.m_part_5);
		MainActivity screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ListView menu = (ListView) screen.findViewById(R.id.main_menu_list);
		ListAdapter rows = menu.getAdapter();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			labels.addAll(texts(rows.getView(i, null, menu)));
		}
		assertEquals(Arrays.asList("杂志", "出国指南", "微声音"), labels);
		assertEquals(Arrays.asList("精选", "设置", "精选", "留学", "移民", "微博"), texts(screen.findViewById(R.id.mainroot)));

		TabHost tabhost = (TabHost) screen.findViewById(R.id.tabhost);
		// parg1 is current even though current_key names m_part_5.
		assertEquals("parg1", tabhost.getCurrentTabTag());
		// each part view, its tab, then what that tab's screen shows on its own
		Object[][] parts = { { R.id.m_part_2, "parg2", new String[][] { { "美国研究生申请攻略", "2013-06-01" }, { "美国", "英国", "澳洲" } } },
				{ R.id.m_part_3, "parg3", new String[][] { { "加拿大快速通道移民" }, { "加拿大", "澳洲" } } },
				{ R.id.m_part_4, "parg4", new String[][] { { "环球视野", "05-20 10:00", "出国季，你准备好了吗？" } } },
				{ R.id.m_part_1, "parg1", new String[][] { { "本周焦点：出国季来临", "签证新规今日起实施" }, { "推荐", "留学", "旅游", "移民" } } } };
		// Each row gives the view to click, the tab tag it must select, and the text groups
		// checked one at a time on that tab's screen; m_part_1 comes last, so the loop ends on the
		// tab it started from.
		for (Object[] part : parts) {
			screen.findViewById((Integer) part[0]).performClick();
			assertEquals(part[1], tabhost.getCurrentTabTag());
			Intent tab = TabMainActivityTest.tab(tabhost, (String) part[1]);
			@SuppressWarnings("unchecked")
			Class<Activity> type = (Class<Activity>) Class.forName(tab.getComponent().getClassName());
			Activity partScreen = Robolectric.buildActivity(type, tab).setup().get();
			for (String[] shown : (String[][]) part[2]) {
				PartActivitiesTest.shows(partScreen, shown);
			}
			if (partScreen instanceof PartWbActivity) {
				// The weibo part screen must also title itself 微博.
				assertEquals("微博", ((TextView) partScreen.findViewById(R.id.title_title)).getText().toString());
			}
		}

		// Tab_MainActivity shares the layout: there a part view changes nothing
		Tab_MainActivity tabScreen = TabMainActivityTest.open();
		for (int part : new int[] { R.id.m_part_1, R.id.m_part_2, R.id.m_part_3, R.id.m_part_4 }) {
			tabScreen.findViewById(part).performClick();
		}
		assertFalse(tabScreen.isFinishing());
		// The tab stays on 202 whichever part view is clicked, and the screen does not close.
		assertEquals("202", ((TabHost) tabScreen.findViewById(R.id.tabhost)).getCurrentTabTag());
	}
}
