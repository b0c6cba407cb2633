/*
 * Drives the list engine through Part1Activity's country list against the stub content server. It
 * checks paging and the footer, grey read rows, how a read mark is looked up, the empty tip, and
 * the offline cache being replaced by a pull. Each test opens the screen with open(), which passes
 * the list type as the "id" extra, so the type selects the canned response. Tests that stop
 * ContentServer restart it in a finally block so that later tests can still reach it.
 */
package com.ellavel.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.AppTest;
import com.ellavel.app.ShareApplication;
import com.ellavel.dao.DBHelper;
import com.ellavel.entity.Listitem;
import com.ellavel.fragment.SinglerListFragment;
import com.ellavel.sjbl.R;
import com.ellavel.stub.ContentServer;
import com.ellavel.ui.Part1Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The list engine's rules, through a country list (Part1Activity, GuojiaSinglerListFragment).
 */
public class ListEngineTest extends AppTest {
	/**
	 * Builds Part1Activity with part type "hwly", the given list type as "id" and a country item
	 * titled 新西兰, then runs it through setup. Loading is not finished on return, so callers wait
	 * for rows before they read them.
	 */
	private ListView open(String sa) throws Exception {
		Listitem country = new Listitem();
		country.title = "新西兰";
		Intent intent = new Intent(ShareApplication.mApp, Part1Activity.class).putExtra("parttpye", "hwly")
				.putExtra("id", sa).putExtra("item", country);
		Part1Activity screen = Robolectric.buildActivity(Part1Activity.class, intent).setup().get();
		return (ListView) screen.findViewById(R.id.list_id_list);
	}

	/**
	 * Positions count every adapter entry, so a head entry shifts the index of the rows that
	 * follow it.
	 */
	private static String title(ListView list, int position) {
		return ((Listitem) list.getItemAtPosition(position)).title;
	}

	@Test
	public void aFullPageKeepsTheFooterAndTheEndLoadsTheShortLastPage() throws Exception {
		final ListView list = open("jh_tj");
		waitFor(() -> list.getFooterViewsCount() == 1);
		// The footer is the one entry subtracted from the adapter count, so 21 means a full first
		// page still has its footer.
		assertEquals(21, list.getAdapter().getCount() - 1); // head and 20 rows, then the footer
		// Selecting the last row reaches the end of the list, which asks the engine for the next
		// page.
		list.setSelection(21);
		// A second page shorter than a full one removes the footer: 21 entries plus 5 new rows
		// gives 26.
		waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals(26, list.getAdapter().getCount());
		assertEquals("巴西狂欢节出行提示", title(list, 25));
	}

	@Test
	public void aShortPageHasNoFooterAndReadRowsAreGrey() throws Exception {
		ContentValues read = new ContentValues();
		// Stores 5001 as read before the list opens, and the test expects the second row to carry
		// that mark.
		read.put("n_mark", "5001");
		read.put("read", "true");
		DBHelper.getDBHelper().getWritableDatabase().insert("readitem", null, read);
		final ListView list = open("hwly");
		waitFor(() -> list.getChildCount() == 2);
		assertEquals(0, list.getFooterViewsCount());
		TextView first = (TextView) list.getChildAt(0).findViewById(R.id.listitem_title);
		TextView second = (TextView) list.getChildAt(1).findViewById(R.id.listitem_title);
		assertEquals("新西兰南岛之旅", first.getText().toString());
		// Opaque black marks an unread row and 0xff999999 marks a read one.
		assertEquals(0xff000000, first.getCurrentTextColor());
		assertEquals(0xff999999, second.getCurrentTextColor());
	}

	@Test
	public void aReadMarkIsLookedUpAsAValue() {
		ContentValues read = new ContentValues();
		read.put("n_mark", "a'b");
		read.put("read", "true");
		DBHelper.getDBHelper().getWritableDatabase().insert("readitem", null, read);
		// The fragment is built directly because isRead needs no screen.
		SinglerListFragment list = SinglerListFragment.newInstance("jh_tj", "jh");
		Listitem item = new Listitem();
		item.n_mark = "a'b";
		// A mark containing a quote must still match itself exactly.
		assertTrue(list.isRead(item));
		item.n_mark = "x' or 'a'='a";
		// A mark shaped like an SQL condition must match nothing, which shows the mark is compared
		// as a value.
		assertFalse(list.isRead(item));
	}

	@Test
	public void anEmptyListShowsItsTip() throws Exception {
		final ListView list = open("nothing");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		// The tip is a toast, and no row is added in its place.
		assertEquals(0, list.getCount());
	}

	@Test
	public void theCacheShowsWhenTheServerIsDownAndAPullReplacesIt() throws Exception {
		// Caches a one-row list under key hwly0 for part hwly, so that opening with the server
		// down falls back to it.
		DBHelper.getDBHelper().insert("hwly0", "{\"list\":[{\"id\":\"1\",\"title\":\"缓存的文章\"}]}", "hwly");
		ContentServer.stop();
		final ListView list;
		try {
			list = open("hwly");
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
			assertEquals("缓存的文章", title(list, 0));
		} finally {
			// Restarts the server even when an assertion fails, so the pull below and later tests
			// can reach it.
			ContentServer.start();
		}
		long now = SystemClock.uptimeMillis();
		// A drag from y 5 down to y 300 at the top of the list acts as a pull-down, which makes
		// the engine reload from the server.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 300, 0));
		waitFor(() -> list.getCount() == 2);
		assertEquals("新西兰南岛之旅", title(list, 0));
		// The reload writes the server's json into listinfo, and exactly one stored row carries a
		// title that only the server sends.
		assertTrue(DBHelper.getDBHelper().counts("listinfo", "json like '%瑞士火车环游%'") == 1);
	}
}
