package com.ellavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.ellavel.AppTest;
import com.ellavel.sjbl.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTest {
	@Test
	public void itShowsTheMenuAndThePartTabsAndAPartViewChoosesItsTab() {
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
		assertEquals("parg1", tabhost.getCurrentTabTag());
		Intent part = TabMainActivityTest.tab(tabhost, "parg1");
		assertEquals(Part2Activity.class.getName(), part.getComponent().getClassName());
		assertFalse(part.hasExtra("parttpye"));
		assertEquals("parg1", part.getStringExtra("data"));

		screen.changePart(screen.findViewById(R.id.m_part_4));
		assertEquals("parg4", tabhost.getCurrentTabTag());
		part = TabMainActivityTest.tab(tabhost, "parg4");
		assertEquals(PartWbActivity.class.getName(), part.getComponent().getClassName());
		assertEquals("com.ellavel.sjbl.activity_partwb", part.getAction());
		screen.changePart(screen.findViewById(R.id.m_part_3));
		assertEquals("parg3", tabhost.getCurrentTabTag());
		assertEquals("89", TabMainActivityTest.tab(tabhost, "parg3").getStringExtra("parttpye"));
		screen.changePart(screen.findViewById(R.id.m_part_4));
		assertEquals("parg4", tabhost.getCurrentTabTag());
	}
}
