/*
 * Exercises the meetings list, a meeting's item list and the three favourite lists against the
 * test content server and the local database. show builds a bare FragmentActivity, adds the
 * fragment and keeps the activity in host, so that later assertions can read the activities it
 * started. The other helpers tap a row and return its expanded items, name the activity an intent
 * resolves to, read a row's flag drawable, and collect the titles of data rows only.
 */
package com.ellavel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.ellavel.AppTest;
import com.ellavel.dao.DBHelper;
import com.ellavel.entity.Listitem;
import com.ellavel.sjbl.R;
import com.ellavel.ui.ArticleActivity;
import com.ellavel.ui.YchyInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The meetings list and the favourite lists; no screen of the app hosts them, so each test adds the
 * fragment to an activity as its caller would (kanwuListFragment reads the issue in "item").
 */
public class YCHYListFragmentTest extends AppTest {
	private FragmentActivity host;

	private ListView show(Fragment list) {
		// The empty Listitem under "item" is there because kanwuListFragment reads one from its
		// host's intent.
		host = Robolectric.buildActivity(FragmentActivity.class, new Intent().putExtra("item", new Listitem())).setup()
				.get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
		// 10 ms of main-thread time lets the commit run and the list view exist before it is
		// looked up.
		idleFor(10);
		return (ListView) host.findViewById(R.id.list_id_list);
	}

	private ViewGroup tap(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, position);
		// Gives the tap's main-thread work 400 ms to finish before the row's items container is
		// read.
		idleFor(400);
		return (ViewGroup) list.getChildAt(position).findViewById(R.id.listitem_content);
	}

	private String opened(Intent intent) {
		// Returns the class name of the activity the intent resolves to, as the package manager
		// matches it.
		return host.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
	}

	private static int flag(View row) {
		// Reports which drawable resource the row's flag image was created from, so flag states
		// compare by resource id.
		return shadowOf(((ImageView) row.findViewById(R.id.listitem_flag)).getDrawable()).getCreatedFromResId();
	}

	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		// Header and footer views are skipped so that the returned titles come only from data
		// rows.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			out.add(((Listitem) list.getItemAtPosition(i)).title);
		}
		return out;
	}

	@Test
	public void meetingsShowTheirStatusFlagTitleDescriptionAndPicture() throws Exception {
		final ListView list = show(YCHYListFragment.newInstance("ychy", "ychy"));
		waitFor(() -> list.getChildCount() == 2);
		assertEquals(Arrays.asList("国际教育展", "国际教育展的详细安排。"), texts(list.getChildAt(0)));
		assertEquals(Arrays.asList("移民政策说明会", "移民政策说明会的详细安排。"), texts(list.getChildAt(1)));
		// Each meeting's status picks its flag: the first meeting gets listitem_flag_h and the
		// second listitem_flag_n.
		assertEquals(R.drawable.listitem_flag_h, flag(list.getChildAt(0)));
		assertEquals(R.drawable.listitem_flag_n, flag(list.getChildAt(1)));
		final ImageView picture = (ImageView) list.getChildAt(0).findViewById(R.id.listitem_icon);
		waitFor(() -> picture.getDrawable() != null);
	}

	@Test
	public void tappingAMeetingExpandsItsItemsWhichOpenTheArticleAndTappingAgainCollapses() throws Exception {
		final ListView list = show(YCHYListFragment.newInstance("ychy", "ychy"));
		waitFor(() -> list.getChildCount() == 2);
		// Tapping position 1 expands the second meeting's items.
		ViewGroup items = tap(list, 1);
		assertEquals(View.VISIBLE, items.getVisibility());
		assertEquals(Arrays.asList("移民政策说明会：议程1", "移民政策说明会：议程2"), texts(items));
		// Child 3 of the container is the second item's view here, which is why the intent carries
		// position 1 alongside the full items list.
		items.getChildAt(3).performClick();
		Intent article = shadowOf(host).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), opened(article));
		assertEquals(1, article.getIntExtra("position", -1));
		List<Listitem> sent = (List<Listitem>) article.getSerializableExtra("items");
		assertEquals(Arrays.asList("移民政策说明会：议程1", "移民政策说明会：议程2"),
				Arrays.asList(sent.get(0).title, sent.get(1).title));
		// A second tap on the same meeting hides its items again.
		assertEquals(View.GONE, tap(list, 1).getVisibility());
	}

	@Test
	public void fiveItemsOrMoreAddAFooterThatOpensTheMeetingScreen() throws Exception {
		final ListView list = show(YCHYListFragment.newInstance("ychy", "ychy"));
		waitFor(() -> list.getChildCount() == 2);
		ViewGroup items = tap(list, 0);
		// The first meeting shows six item texts plus a seventh, the footer's label.
		assertEquals(7, texts(items).size());
		assertEquals("查看全部", texts(items).get(6));
		// The second-to-last child is the footer that opens the meeting screen.
		items.getChildAt(items.getChildCount() - 2).performClick();
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(YchyInfoActivity.class.getName(), opened(next));
		YchyInfoActivity meeting = Robolectric.buildActivity(YchyInfoActivity.class, next).setup().get();
		final ListView info = (ListView) meeting.findViewById(R.id.list_id_list);
		// A count of 7 is the meeting's head row plus its six items; subList(1, 7) on the titles
		// skips the head row.
		waitFor(() -> info.getCount() == 7 && info.getChildCount() > 0);
		assertEquals(Arrays.asList("进\n行\n中", "国际教育展"), texts(info.getChildAt(0)));
		assertEquals(Arrays.asList("国际教育展：议程1", "国际教育展：议程2", "国际教育展：议程3", "国际教育展：议程4", "国际教育展：议程5",
				"国际教育展：议程6"), titles(info).subList(1, 7));
	}

	@Test
	public void aFavouriteListShowsItsRowsOfListitemfaAndALongPressDeletesOne() throws Exception {
		// The FAV_TAG prefix makes the base loader read local favourites through list_Fav instead
		// of the server.
		Fragment[] lists = { YCHYListFragment.newInstance("FAV_TAGychy", "ychy"),
				YchyInfoListFragment.newInstance("FAV_TAGychyinfo", "ychyinfo"),
				kanwuListFragment.newInstance("FAV_TAGkanwu", "kanwu") };
		String[] types = { "ychy", "ychyinfo", "kanwu" };
		// The three types' favourites are interleaved in one table, so each list must filter by
		// its own listtype and show titles ending in 0, 1 and 2.
		for (int t = 0; t < 3; t++) {
			for (String type : types) {
				ContentValues fav = new ContentValues();
				fav.put("n_mark", type + t);
				fav.put("nid", type + t);
				fav.put("listtype", type);
				fav.put("title", "收藏" + type + t);
				DBHelper.getDBHelper().getWritableDatabase().insert("listitemfa", null, fav);
			}
		}
		for (int i = 0; i < 3; i++) {
			String type = types[i];
			final ListView list = show(lists[i]);
			waitFor(() -> list.getAdapter() != null);
			assertEquals(Arrays.asList("收藏" + type + 0, "收藏" + type + 1, "收藏" + type + 2), titles(list));
			// kanwuListFragment's issue header is no favourite
			for (int h = 0; h < list.getHeaderViewsCount(); h++) {
				list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(h), h, h);
				assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			}
			// p is the second favourite: index 1 counted after any header views.
			int p = list.getHeaderViewsCount() + 1;
			// consumed, so that no tap follows
			assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(p), p, p));
			assertEquals("您确认要删除本条记录吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			// Confirming the dialog removes the row from both the list and the table. For "kanwu",
			// two rows remain for the type and none has n_mark "kanwu1".
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idleFor(10);
			assertEquals(Arrays.asList("收藏" + type + 0, "收藏" + type + 2), titles(list));
			assertEquals(2, DBHelper.getDBHelper().counts("listitemfa", "listtype='" + type + "'"));
			assertEquals(0, DBHelper.getDBHelper().counts("listitemfa", "n_mark='" + type + "1'"));
		}
	}
}
