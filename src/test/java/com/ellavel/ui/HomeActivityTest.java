/*
 * Exercises HomeActivity: its list of top items, loaded from the stub server and shown again from
 * the cache once the server is stopped, and its navigation row, whose items slide out before a
 * part screen opens. rowsOf waits for more than one child so that rows are laid out before they
 * are read. The navigation test also checks that pausing and resuming the screen brings every item
 * back, and that a tap made during the slide is dropped.
 */
package com.ellavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.ellavel.AppTest;
import com.ellavel.sjbl.R;
import com.ellavel.stub.ContentServer;
import com.utils.PerfHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.Arrays;

public class HomeActivityTest extends AppTest {
	private static HomeActivity open() {
		return Robolectric.buildActivity(HomeActivity.class, new Intent("com.ellavel.sjbl.activity_home")).setup().get();
	}

	private static ListView rowsOf(HomeActivity home) throws Exception {
		final ListView list = (ListView) home.findViewById(R.id.list_id_list);
		waitFor(() -> list.getChildCount() > 1);
		return list;
	}

	@Test
	public void listsTheTopItemsAndShowsThemFromTheCacheWhenTheServerIsDown() throws Exception {
		ListView list = rowsOf(open());
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(Arrays.asList("春季出行提醒", "更新时间：2013-05-01", "春季出行提醒的简介。"), texts(list.getChildAt(0)));
		final ImageView picture = (ImageView) list.getChildAt(0).findViewById(R.id.listitem_home_icon);
		waitFor(() -> picture.getDrawable() != null);
		int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W);
		// Height follows a 592 by 334 shape on the screen width less 20 dp. For example, w 480
		// with 20 dp as 20 px gives (160320 - 20) / 592 = 270.
		assertEquals((w * 334 - HomeActivity.dip2px(picture.getContext(), 20)) / 592, picture.getLayoutParams().height);

		// The first open has already cached the list, so the second open must still show all three
		// items with the server down.
		ContentServer.stop();
		try {
			list = rowsOf(open());
			assertEquals(Arrays.asList("留学生安全须知", "更新时间：2013-05-02", "留学生安全须知的简介。"),
					texts(list.getChildAt(1)));
			assertEquals(3, list.getAdapter().getCount());
		} finally {
			// Restarts the server even if an assertion fails, so later tests can reach it.
			ContentServer.start();
		}
	}

	@Test
	public void navigationSlidesOpensThePartScreensAndShowsAllItemsOnReturn() throws Exception {
		HomeActivity home = open();
		ViewGroup navigation = (ViewGroup) home.findViewById(R.id.navigation);
		View tz = home.findViewById(R.id.m_part_2);
		View more = home.findViewById(R.id.m_part_5);
		tz.performClick();
		// one frame at a time until the last item has faded out
		for (int i = 0; i < 100 && more.getVisibility() == View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(View.INVISIBLE, more.getVisibility());
		// The part screen is started only once the slide has ended, so the intent is read after
		// the last item is hidden.
		Intent tab = shadowOf(home).getNextStartedActivity();
		assertEquals(Tab_MainActivity.class.getName(), home.getPackageManager().resolveActivity(tab, 0).activityInfo.name);
		assertEquals("tz", tab.getStringExtra("parttpye"));
		assertEquals(R.drawable.part_title_2, tab.getIntExtra("titleid", 0));
		assertEquals(R.id.m_part_2, tab.getIntExtra("current_key", 0));
		assertTrue(tz.isSelected());
		more.performClick(); // not taken while the items slide

		Instrumentation back = ShadowInstrumentation.getInstrumentation();
		// Pausing and resuming, as coming back from a part screen does, must bring every item back
		// into view.
		back.callActivityOnPause(home);
		back.callActivityOnResume(home);
		for (int i = 0; i < navigation.getChildCount(); i++) {
			assertEquals(View.VISIBLE, navigation.getChildAt(i).getVisibility());
		}
		idleFor(500);
		// Null shows that the tap made during the slide was dropped rather than queued.
		assertNull(shadowOf(home).getNextStartedActivity());
		more.performClick();
		idleFor(200);
		Intent main = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getPackageManager().resolveActivity(main, 0).activityInfo.name);
		// The last item opens MainActivity with no part type and passes only its own id as
		// current_key.
		assertFalse(main.hasExtra("parttpye"));
		assertEquals(R.id.m_part_5, main.getIntExtra("current_key", 0));
		assertFalse(tz.isSelected());
	}
}
