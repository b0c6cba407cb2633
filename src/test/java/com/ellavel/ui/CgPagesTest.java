/*
 * Checks the 出国指南 section, where tabs for the cg parts sit over a ViewPager of list pages, both in
 * PicActivity and through the main screen's title menu. Lists are found by their view tag, which
 * holds the part type, so rows() returns -1 until a page's list exists and the tests can wait for
 * it. Tab clicks and page changes must keep the pager, the list shown and the row of marks under
 * the tabs in step.
 */
package com.ellavel.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.AppTest;
import com.ellavel.app.ShareApplication;
import com.ellavel.sjbl.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * 出国指南 (CGZLartFragment "cg"): a tab per cg part over a pager of PicListFragment pages.
 */
public class CgPagesTest extends AppTest {
	/** The list of part sa on screen (a list carries its type as tag), or null. */
	public static ListView list(View root, String sa) {
		// findViewWithTag searches the whole tree under root, so it finds a list only once its
		// page has been built.
		return (ListView) root.findViewWithTag(sa);
	}

	public static int rows(View root, String sa) {
		ListView l = list(root, sa);
		// -1 tells a list that is not there yet apart from a list that is empty.
		return l == null ? -1 : l.getChildCount();
	}

	/** Opens the title menu of the main screen and picks label, as a tap does. */
	static void pick(MyMainActivity main, String label) {
		// Tapping the title opens the menu, and the short idle lets the menu lay out its rows
		// before they are searched.
		main.findViewById(R.id.title_home_view).performClick();
		idleFor(100);
		ListView menu = main.menu_list;
		for (int i = 0; i < menu.getChildCount(); i++) {
			// Every row whose texts contain the label is clicked, not just the first one; each
			// click passes position i with id 0.
			if (texts(menu.getChildAt(i)).contains(label)) {
				menu.performItemClick(menu.getChildAt(i), i, 0);
			}
		}
		// Lets the work started by the click run before the caller checks the screen.
		idleFor(300);
	}

	@Test
	public void picActivityPagesTheCgPartsAndKeepsTabAndPageInStep() throws Exception {
		PicActivity pic = Robolectric.buildActivity(PicActivity.class,
				new Intent(ShareApplication.mApp, PicActivity.class).putExtra("parttpye", "cg")).setup().get();
		final View root = pic.getWindow().getDecorView();
		ViewPager pager = (ViewPager) pic.findViewById(R.id.view_pager);
		ViewGroup tabs = (ViewGroup) pic.findViewById(R.id.second_items);
		ViewGroup marks = (ViewGroup) pic.findViewById(R.id.move_items);
		assertEquals(Arrays.asList("签证", "行前", "落地"), texts(tabs));
		waitFor(() -> rows(root, "cg_qz") == 2);
		assertEquals(Arrays.asList("美国签证面谈技巧"), texts(list(root, "cg_qz").getChildAt(0)));

		// Clicking the third tab must move the pager to page 2 and leave the mark visible under
		// that tab alone.
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		waitFor(() -> rows(root, "cg_ld") == 2);
		assertEquals(Arrays.asList("机场入境流程"), texts(list(root, "cg_ld").getChildAt(0)));
		assertEquals(Arrays.asList(View.INVISIBLE, View.INVISIBLE, View.VISIBLE), visibility(marks));

		pager.setCurrentItem(1); // what a swipe to the second page ends in
		// The marks follow the pager as well as tab clicks.
		assertEquals(Arrays.asList(View.INVISIBLE, View.VISIBLE, View.INVISIBLE), visibility(marks));
		waitFor(() -> rows(root, "cg_xq") == 2);
		assertEquals(Arrays.asList("行李打包清单"), texts(list(root, "cg_xq").getChildAt(0)));
	}

	@Test
	public void theMainMenuOpensChuguoZhinan() throws Exception {
		MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
		pick(main, "出国指南");
		final View root = main.getWindow().getDecorView();
		// The title is spread over two lines, two characters on each.
		assertEquals("出国\n指南", ((TextView) main.findViewById(R.id.title_home)).getText().toString());
		waitFor(() -> rows(root, "cg_qz") == 2);
		assertEquals(Arrays.asList("签证", "行前", "落地"), texts(main.findViewById(R.id.second_items)));
		assertEquals(Arrays.asList("申根签证材料清单"), texts(list(root, "cg_qz").getChildAt(1)));
	}

	private static java.util.List<Integer> visibility(ViewGroup marks) {
		java.util.List<Integer> out = new java.util.ArrayList<Integer>();
		for (int i = 0; i < marks.getChildCount(); i++) {
			out.add(marks.getChildAt(i).getVisibility());
		}
		return out;
	}
}
