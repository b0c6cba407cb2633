/*
 * Opens FMInfoActivity for a fixed issue item and checks its header: the styled date line, the
 * title, the description, the size and image of the cover, and the articles listed below. A second
 * test checks both ways of closing the screen. sizeAndColour reads the spans over one piece of the
 * date text, so the relative size and colour of each piece can be compared.
 */
package com.ellavel.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.AppTest;
import com.ellavel.entity.Listitem;
import com.ellavel.sjbl.R;
import com.utils.PerfHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FMInfoActivityTest extends AppTest {
	/**
	 * other, other1 and other2 give the year, month and day of the date line, for example 2013, 9
	 * and 1 give 2013年9月 1日, and u_date follows after it.
	 */
	private static FMInfoActivity open() {
		Listitem issue = new Listitem();
		issue.nid = "101";
		issue.title = "远方的家";
		issue.des = "寻找心中的远方";
		issue.icon = "/img/cover_101.png";
		issue.other = "2013";
		issue.other1 = "9";
		issue.other2 = "1";
		issue.u_date = "2013-09-01";
		return Robolectric.buildActivity(FMInfoActivity.class,
				new Intent("com.ellavel.sjbl.activity_wangqiinfo").putExtra("item", issue)).setup().get();
	}

	/**
	 * Multiplies together every RelativeSizeSpan over the piece, so nested spans compound, and
	 * takes the colour of the first ForegroundColorSpan, or 0 when none covers it. Only the first
	 * occurrence of the piece is read, so "9" is found in the month and not in the trailing date.
	 */
	private static float[] sizeAndColour(Spanned text, String part) {
		int at = text.toString().indexOf(part);
		float size = 1;
		for (RelativeSizeSpan s : text.getSpans(at, at + part.length(), RelativeSizeSpan.class)) {
			size *= s.getSizeChange();
		}
		ForegroundColorSpan[] colour = text.getSpans(at, at + part.length(), ForegroundColorSpan.class);
		return new float[] { size, colour.length == 0 ? 0 : colour[0].getForegroundColor() };
	}

	@Test
	public void itShowsTheIssueHeaderAndItsArticles() throws Exception {
		FMInfoActivity screen = open();
		assertEquals("封面", ((TextView) screen.findViewById(R.id.title_title)).getText().toString());
		Spanned date = (Spanned) ((TextView) screen.findViewById(R.id.wq_date)).getText();
		// Six non-breaking spaces separate the day line from the update date.
		assertEquals("2013年9月 1日\u00a0\u00a0\u00a0\u00a0\u00a0\u00a02013-09-01", date.toString());
		assertArrayEquals(new float[] { 1, 0 }, sizeAndColour(date, "2013年"), 0.01f);
		// Month and day are drawn 1.5625 times larger in black, the year has no size or colour
		// span, and the update date is grey at normal size.
		assertArrayEquals(new float[] { 1.5625f, 0xff000000 }, sizeAndColour(date, "9"), 0.01f);
		assertArrayEquals(new float[] { 1.5625f, 0xff000000 }, sizeAndColour(date, "1日"), 0.01f);
		assertArrayEquals(new float[] { 1, 0xff878787 }, sizeAndColour(date, "2013-09-01"), 0.01f);
		assertEquals("远方的家", ((TextView) screen.findViewById(R.id.wq_title)).getText().toString());
		assertEquals("寻找心中的远方", ((TextView) screen.findViewById(R.id.wq_des)).getText().toString());
		final ImageView cover = (ImageView) screen.findViewById(R.id.wq_head);
		int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W);
		// The cover keeps a 108 by 157 shape scaled by screen width over 440; for w 480, integer
		// division gives 117 by 171.
		assertEquals(w * 108 / 440, cover.getLayoutParams().width);
		assertEquals(w * 157 / 440, cover.getLayoutParams().height);
		// Waits for a drawable whose intrinsic width is 8, not merely for any drawable to be set.
		waitFor(() -> cover.getDrawable() != null && cover.getDrawable().getIntrinsicWidth() == 8);
		PartActivitiesTest.shows(screen, "封面故事：远方的家", "2013-05-01", "封面故事：远方的家的简介。", "旅途中的人们");
	}

	@Test
	public void titleBackAndTheBackKeyCloseIt() {
		FMInfoActivity screen = open();
		screen.findViewById(R.id.title_back).performClick();
		assertTrue(screen.isFinishing());
		// A new screen is opened because the first one is already finishing.
		screen = open();
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
	}
}
