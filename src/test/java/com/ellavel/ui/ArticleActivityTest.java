/*
 * Taps rows of the 精选 list on MyMainActivity, then builds ArticleActivity from the intent that tap
 * started. The first test checks the rendered HTML, the comment count and list, the read colour
 * and the back button. tap() keeps the main screen and its list in fields, so a test can check the
 * tapped row after the article has opened. The last test builds the article intent directly for an
 * id that the stub server does not know.
 */
package com.ellavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.AppTest;
import com.ellavel.app.ShareApplication;
import com.ellavel.entity.Listitem;
import com.ellavel.sjbl.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The article screen, opened by tapping a row of the 精选 list.
 */
public class ArticleActivityTest extends AppTest {
	private MyMainActivity main;
	private ListView list;

	/**
	 * Waits until the list has more than row children so the click lands on a laid-out row, then
	 * returns the intent the click started. The position and the id passed are both row.
	 */
	private Intent tap(int row) throws Exception {
		main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
		list = (ListView) main.findViewById(R.id.list_id_list);
		waitFor(() -> list.getChildCount() > row);
		list.performItemClick(list.getChildAt(row), row, row);
		return shadowOf(main).getNextStartedActivity();
	}

	private static TextView title(View row) {
		return (TextView) row.findViewById(R.id.listitem_title);
	}

	@Test
	public void anArticleShowsItsTextAndItsCommentsAndItsRowTurnsGrey() throws Exception {
		Intent intent = tap(1);
		// The row is still black right after the tap, before the article screen has been opened.
		assertEquals(0xff000000, title(list.getChildAt(1)).getCurrentTextColor());
		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
		final WebView web = (WebView) article.findViewById(R.id.article_webvew);
		// The body arrives later than setup, so the test waits until the web view has been given
		// its data.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals("<h3>签证新规今日起实施</h3><p>2013-05-01</p><p>签证新规今日起实施的简介。</p>",
				shadowOf(web).getLastLoadDataWithBaseURL().data);
		final TextView count = (TextView) article.findViewById(R.id.title_comment_num);
		waitFor(() -> count.getText().length() > 0);
		assertEquals("3", count.getText().toString());
		View comments = article.findViewById(R.id.content);
		assertEquals(View.VISIBLE, comments.getVisibility());
		assertEquals(Arrays.asList("读者1", "第1条评论", "2013-05-11"),
				texts(((ListView) comments.findViewById(R.id.list_id_list)).getChildAt(0)));
		// getView without a recycled view rebuilds the row, which picks up the read mark stored
		// once the article opened.
		assertEquals(0xff999999, title(list.getAdapter().getView(1, null, list)).getCurrentTextColor());
		article.findViewById(R.id.title_back).performClick();
		assertTrue(article.isFinishing());
	}

	@Test
	public void anArticleWithoutCommentsHidesThem() throws Exception {
		Intent intent = tap(2);
		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
		final View comments = article.findViewById(R.id.content);
		// With no comments, the comment area is hidden and the count is left empty rather than
		// showing zero.
		waitFor(() -> comments.getVisibility() == View.GONE);
		assertEquals("", ((TextView) article.findViewById(R.id.title_comment_num)).getText().toString());
	}

	@Test
	public void anArticleTheServerDoesNotKnowShowsTheServersMessage() throws Exception {
		Listitem missing = new Listitem();
		// nid 404 is an id the stub server has no article for, so its message is shown as a toast.
		missing.nid = "404";
		Intent intent = new Intent(ShareApplication.mApp, ArticleActivity.class)
				.putExtra("items", new ArrayList<Listitem>(Arrays.asList(missing))).putExtra("position", 0);
		Robolectric.buildActivity(ArticleActivity.class, intent).setup();
		waitFor(() -> ShadowToast.showedToast("文章不存在"));
	}
}
