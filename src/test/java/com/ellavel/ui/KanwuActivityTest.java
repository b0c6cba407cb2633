/*
 * Follows an issue from the 杂志 cover flow in Part3Activity into KanwuActivity. The first test
 * checks the header row, the article rows with their section tags, and the intent that tapping a
 * row starts. A second test builds the issue screen directly for an item without a cover. tagOf
 * reads which drawable resource a row's section tag was made from, so tag colours can be compared
 * by resource id.
 */
package com.ellavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.AppTest;
import com.ellavel.app.ShareApplication;
import com.ellavel.entity.Listitem;
import com.ellavel.sjbl.R;
import com.ellavel.view.MainCoverFlow;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An issue's screen, opened by tapping its cover on the 杂志 page.
 */
public class KanwuActivityTest extends AppTest {
	private static int tagOf(View row) {
		// Relies on the shadow recording the resource id that a drawable was created from.
		return shadowOf(row.findViewById(R.id.listitem_tag).getBackground()).getCreatedFromResId();
	}

	@Test
	public void anIssueShowsItsHeaderAndItsContentsBySectionAndATapOpensTheArticle() throws Exception {
		Part3Activity part = Robolectric.buildActivity(Part3Activity.class,
				new Intent(ShareApplication.mApp, Part3Activity.class).putExtra("parttpye", "dj")).setup().get();
		final MainCoverFlow flow = (MainCoverFlow) part.findViewById(R.id.kanwu_flow_1);
		// Five covers are in the flow; the selected view is clicked at position 2 to open that
		// issue.
		waitFor(() -> flow.getChildCount() == 5);
		flow.performItemClick(flow.getSelectedView(), 2, 2);
		Intent intent = shadowOf(part).getNextStartedActivity();
		KanwuActivity issue = Robolectric.buildActivity(KanwuActivity.class, intent).setup().get();
		final ListView list = (ListView) issue.findViewById(R.id.list_id_list);
		// Six entries are the header row plus five article rows.
		waitFor(() -> list.getCount() == 6);
		assertEquals("第9期", ((TextView) issue.findViewById(R.id.title_text)).getText().toString());
		View head = list.getChildAt(0);
		// The header shows each piece of the issue number and period in its own view.
		assertEquals(Arrays.asList("第", "9", "/12", "期", "远方的家", "日期:2013-09-01", "周期:月刊"), texts(head));
		final ImageView cover = (ImageView) head.findViewById(R.id.iop_image);
		waitFor(() -> cover.getDrawable() != null);

		List<String> rows = new ArrayList<String>();
		// getView without a recycled view builds each row, including rows not laid out on screen.
		for (int i = 1; i < 6; i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list)).get(0));
		}
		assertEquals(Arrays.asList("封面故事", "远方的家（上）", "远方的家（下）", "旅行家", "路上的风景"), rows);
		// Rows from different sections carry different tag drawables, red for the first and blue
		// for the fourth.
		assertEquals(R.drawable.listitem_yag_red, tagOf(list.getAdapter().getView(1, null, list)));
		assertEquals(R.drawable.listitem_yag_blue, tagOf(list.getAdapter().getView(4, null, list)));

		// List position 3 becomes position 2 in the article intent because the header is not
		// counted, and the intent carries all five articles.
		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent article = shadowOf(issue).getNextStartedActivity();
		assertEquals(issue.getString(R.string.activity_article), article.getAction());
		assertEquals("8011", ((Listitem) article.getSerializableExtra("item")).nid);
		assertEquals(2, article.getIntExtra("position", -1));
		assertEquals(5, ((List<?>) article.getSerializableExtra("items")).size());

		issue.findViewById(R.id.title_back).performClick();
		assertTrue(issue.isFinishing());
	}

	@Test
	public void anIssueWithoutCoverShowsThePlaceholderAndItsHeaderOpensNothing() throws Exception {
		Listitem item = new Listitem();
		item.nid = "102";
		item.other1 = "8";
		// Only the nid and the issue number are set; with no icon, the header shows the
		// zazi_list_bg drawable.
		Intent intent = new Intent(ShareApplication.mApp.getString(R.string.activity_kanwu)).putExtra("item", item);
		KanwuActivity issue = Robolectric.buildActivity(KanwuActivity.class, intent).setup().get();
		final ListView list = (ListView) issue.findViewById(R.id.list_id_list);
		waitFor(() -> list.getCount() == 6);
		ImageView cover = (ImageView) list.getChildAt(0).findViewById(R.id.iop_image);
		assertEquals(R.drawable.zazi_list_bg, shadowOf(cover.getDrawable()).getCreatedFromResId());
		// Clicking the header row starts nothing.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertNull(shadowOf(issue).getNextStartedActivity());
	}
}
