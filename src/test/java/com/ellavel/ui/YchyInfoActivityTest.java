/*
 * Opens YchyInfoActivity with a meeting Listitem whose nid selects the answer loaded, and checks
 * the head row, the items and the error path. It also checks what an item tap sends to the article
 * screen. screen returns an unstarted controller, so one test can reach the YchyInfoListFragment
 * after create and shrink its page size before start and resume. The article intent carries the
 * loaded items and a position, and the tests read the title at that position.
 */
package com.ellavel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ellavel.AppTest;
import com.ellavel.app.ShareApplication;
import com.ellavel.entity.Listitem;
import com.ellavel.fragment.YchyInfoListFragment;
import com.ellavel.sjbl.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The items of one meeting (opened by the meetings list's footer, see YCHYListFragmentTest).
 */
public class YchyInfoActivityTest extends AppTest {
	/**
	 * Only nid and title are set on the meeting; the action string comes from activity_ychyinfo.
	 */
	private static ActivityController<YchyInfoActivity> screen(String nid, String title) {
		Listitem meeting = new Listitem();
		meeting.nid = nid;
		meeting.title = title;
		Intent intent = new Intent(ShareApplication.mApp.getString(R.string.activity_ychyinfo)).putExtra("item", meeting);
		return Robolectric.buildActivity(YchyInfoActivity.class, intent);
	}

	private static YchyInfoActivity open(String nid, String title) {
		return screen(nid, title).setup().get();
	}

	@Test
	public void anEndedMeetingShowsItsHeadAndAnItemOpensTheArticleWithoutTheHead() throws Exception {
		YchyInfoActivity screen = open("81", "移民政策说明会");
		final ListView list = (ListView) screen.findViewById(R.id.list_id_list);
		// Three rows: the meeting's head and its two items.
		waitFor(() -> list.getChildCount() == 3);
		assertEquals(Arrays.asList("返回", "移民政策说明会", "已\n结\n束", "移民政策说明会", "移民政策说明会：议程1", "移民政策说明会：议程2"),
				texts(screen.findViewById(android.R.id.content)));
		// Tapping list row 2 must open item index 1: the head row counts in the list but neither
		// in the position sent nor in items.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent article = shadowOf(screen).getNextStartedActivity();
		List<Listitem> items = (List<Listitem>) article.getSerializableExtra("items");
		assertEquals("移民政策说明会：议程2", items.get(article.getIntExtra("position", -1)).title);
		assertEquals(Arrays.asList("移民政策说明会：议程1", "移民政策说明会：议程2"), Arrays.asList(items.get(0).title, items.get(1).title));
	}

	@Test
	public void anItemOfALaterPageOpensTheArticleWithEveryItemLoaded() throws Exception {
		// create() only, so the fragment exists but has not loaded yet when its page sizes are
		// changed.
		ActivityController<YchyInfoActivity> controller = screen("80", "国际教育展").create();
		YchyInfoActivity screen = controller.get();
		// Runs the pending add at once so findFragmentById can find the fragment.
		screen.getSupportFragmentManager().executePendingTransactions();
		YchyInfoListFragment items = (YchyInfoListFragment) screen.getSupportFragmentManager()
				.findFragmentById(R.id.part_content);
		// pages of two items; the list is not laid out, so no scroll to its end loads more
		items.mLength = items.mFooter_limit = 2;
		controller.start().resume();
		final ListView list = (ListView) screen.findViewById(R.id.list_id_list);
		// the server's first page, after any cached one
		waitFor(() -> items.mlistAdapter != null && items.mlistAdapter.getCount() == 3);
		// A tap before more are loaded; its started intent is taken off the queue so the next read
		// gets only the later tap.
		list.performItemClick(null, 1, 1);
		shadowOf(screen).getNextStartedActivity();
		// Loads the next page by hand, since no scroll can reach the list's end.
		items.onLoadMore();
		waitFor(() -> items.mlistAdapter.getCount() == 5);
		list.performItemClick(null, 4, 4);
		Intent article = shadowOf(screen).getNextStartedActivity();
		List<Listitem> sent = (List<Listitem>) article.getSerializableExtra("items");
		// Row 4 is the fourth item once the head is left out, and the intent carries all four
		// loaded items, not just the first page.
		assertEquals(4, sent.size());
		assertEquals("国际教育展：议程4", sent.get(article.getIntExtra("position", -1)).title);
	}

	@Test
	public void anUnknownMeetingShowsTheServersMessage() throws Exception {
		YchyInfoActivity screen = open("99", "不存在的会议");
		final ListView list = (ListView) screen.findViewById(R.id.list_id_list);
		// Waits for any toast, then checks it is the server's message, that the loading view is
		// hidden and that the list stays empty.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("没有这个会议", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, screen.findViewById(R.id.loading).getVisibility());
		assertEquals(0, list.getCount());
	}
}
