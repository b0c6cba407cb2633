/*
 * Hosts PartFragment for part "jh" in a plain FragmentActivity. It checks that four tabs appear
 * and that the first tab's list "jh_tj" fills with its lead row. Tapping the second tab must swap
 * in list "jh_lx", whose first row shows title, date and summary.
 */
package com.ellavel.fragment;

import static com.ellavel.ui.CgPagesTest.list;
import static com.ellavel.ui.CgPagesTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.ellavel.AppTest;
import com.ellavel.sjbl.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * PartFragment, which no screen hosts: added to an activity as its caller would.
 */
public class PartFragmentTest extends AppTest {
	@Test
	public void eachTabSwapsItsPartsListIntoTheContent() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, PartFragment.newInstance("jh")).commit();
		final View root = host.getWindow().getDecorView();
		// More than two rows means the first tab's page has arrived from the server.
		waitFor(() -> rows(root, "jh_tj") > 2);
		ViewGroup tabs = (ViewGroup) host.findViewById(R.id.second_items);
		assertEquals(Arrays.asList("推荐", "留学", "旅游", "移民"), texts(tabs));
		assertEquals(Arrays.asList("本周焦点：出国季来临"), texts(list(root, "jh_tj").getChildAt(0)));

		tabs.getChildAt(1).performClick();
		waitFor(() -> rows(root, "jh_lx") == 3);
		// Once the second tab's list has loaded, the first tab's list must be gone from the
		// window, not merely hidden.
		assertNull(list(root, "jh_tj"));
		assertEquals(Arrays.asList("英国名校申请经验", "2013-05-01", "英国名校申请经验的简介。"),
				texts(list(root, "jh_lx").getChildAt(0)));
	}
}
