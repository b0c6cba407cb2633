/*
 * Opens Part3Activity on the magazine page against the test content server and checks the
 * following. Five covers load with position 2 selected. The selected issue's texts appear only
 * after a 700 ms pause following a selection. A tap starts KanwuActivity with that issue. An empty
 * list parses to no issues, and a stopped server yields the network error toast.
 */
package com.ellavel.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ellavel.AppTest;
import com.ellavel.app.ShareApplication;
import com.ellavel.dao.Urls;
import com.ellavel.entity.Listitem;
import com.ellavel.sjbl.R;
import com.ellavel.stub.ContentServer;
import com.ellavel.ui.KanwuActivity;
import com.ellavel.ui.Part3Activity;
import com.ellavel.view.MainCoverFlow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The 杂志 page (Main_KanwuFragment) as the magazine tab starts it in Part3Activity.
 */
public class Main_KanwuFragmentTest extends AppTest {
	private Part3Activity open() {
		Intent intent = new Intent(ShareApplication.mApp, Part3Activity.class).putExtra("parttpye", "dj");
		return Robolectric.buildActivity(Part3Activity.class, intent).setup().get();
	}

	@Test
	public void theServersFirstIssueIsSelectedInTheMiddleItsTextFollows700msLaterAndATapOpensAnIssue()
			throws Exception {
		Part3Activity part = open();
		View page = part.findViewById(R.id.part_content);
		final MainCoverFlow flow = (MainCoverFlow) part.findViewById(R.id.kanwu_flow_1);
		// Five children means every cover of the server's list has been laid out.
		waitFor(() -> flow.getChildCount() == 5);
		assertEquals(2, flow.getSelectedItemPosition());
		String[] nids = new String[5];
		for (int i = 0; i < 5; i++) {
			nids[i] = ((Listitem) flow.getItemAtPosition(i)).nid;
			final ImageView cover = (ImageView) flow.getChildAt(i).findViewById(R.id.gallery_img);
			// Each cover starts as the zazi_list_bg placeholder, so a drawable from any other
			// source shows its download has replaced it.
			waitFor(() -> shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.zazi_list_bg);
		}
		assertEquals(Arrays.asList("102", "103", "101", "104", "105"), Arrays.asList(nids));
		// Before the delay runs, only the page's own title text is visible.
		assertEquals(Arrays.asList("手机杂志"), texts(page));
		idleFor(700);
		assertEquals(Arrays.asList("远方的家", "2013年第9期", "2013-09-01", "寻找心中的远方", "手机杂志"), texts(page));

		// A swipe that settles on another cover shows that issue's text 700 ms after it settles.
		flow.setSelection(0);
		// The second selection comes 400 ms after the first and restarts the delay. 400 ms after
		// it the earlier issue still shows, and 300 ms more (700 in all) switches to the issue at
		// position 4.
		idleFor(400);
		flow.setSelection(4);
		idleFor(400);
		assertEquals("远方的家", texts(page).get(0));
		idleFor(300);
		assertEquals(Arrays.asList("古老文明", "2013年第5期", "2013-05-01", "走进文明古国", "手机杂志"), texts(page));

		// Clicking position 4 must start the issue screen with nid 105, the last in the order
		// checked above.
		flow.performItemClick(flow.getSelectedView(), 4, 4);
		Intent issue = shadowOf(part).getNextStartedActivity();
		assertEquals(KanwuActivity.class.getName(),
				part.getPackageManager().resolveActivity(issue, 0).activityInfo.name);
		assertEquals("105", ((Listitem) issue.getSerializableExtra("item")).nid);
	}

	@Test
	public void anEmptyIssueListHoldsNoIssue() throws Exception {
		// The "none" query returns an empty list, which getJsonPic must turn into zero issues
		// rather than an error.
		assertEquals(0, new Main_KanwuFragment().getJsonPic(Urls.main + "/list.php?sa=none", "", true).list.size());
	}

	@Test
	public void aNetworkFailureShowsTheNetworkErrorToast() throws Exception {
		// The finally block restarts the server so that it ends in the state startServer left,
		// whatever the assertions do.
		ContentServer.stop();
		try {
			open();
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(ShareApplication.mApp.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		} finally {
			ContentServer.start();
		}
	}
}
