/*
 * Drives MyMainActivity through Robolectric. Each test clicks title_home_view to raise the menu
 * popup and picks a row from its lv_dialog list. It then checks the title text and which fragment
 * content_frame holds. The page swap lands 300 ms after the pick, so the tests split idle time to
 * see both sides of that moment. Some tests also rotate, stop, restore or finish the screen inside
 * that window. pickKanwu and shown serve the lifecycle tests, and the settings test follows the
 * started intent into SettingActivty and back.
 */
package com.ellavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellavel.AppTest;
import com.ellavel.app.ShareApplication;
import com.ellavel.fragment.ANPartFragment;
import com.ellavel.fragment.CGZLartFragment;
import com.ellavel.fragment.Main_KanwuFragment;
import com.ellavel.fragment.WSYFragment;
import com.ellavel.sjbl.R;
import com.ellavel.view.MainCoverFlow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen's menu: the popup under title_home_view swaps the page, and title_setting opens the settings.
 */
public class MyMainMenuTest extends AppTest {
	/**
	 * Starts the screen with the action named by activity_main_me and carries it through setup, so
	 * it is created, started and resumed before a test touches its views.
	 */
	private MyMainActivity open() {
		Intent intent = new Intent(ShareApplication.mApp.getString(R.string.activity_main_me));
		return Robolectric.buildActivity(MyMainActivity.class, intent).setup().get();
	}

	@Test
	public void eachPickSetsTheTitleSwapsThePage300msLaterAndTheNextMenuOffersTheOtherPages() throws Exception {
		final MyMainActivity main = open();
		// Index by index: the row label picked, the title it leaves (出国指南 is shown broken over two
		// lines) and the fragment class expected in content_frame.
		String[] picks = { "杂志", "出国指南", "微声音", "精选" };
		String[] titles = { "杂志", "出国\n指南", "微声音", "精选" };
		Class<?>[] pages = { Main_KanwuFragment.class, CGZLartFragment.class, WSYFragment.class, ANPartFragment.class };
		// The start page 精选 offers the three other pages; after each pick the expected menu is
		// rebuilt as all four pages minus the one just chosen.
		List<String> offered = Arrays.asList("杂志", "出国指南", "微声音");
		// Picking each page in turn ends back on 精选, whose menu is the first one again.
		for (int i = 0; i < picks.length; i++) {
			main.findViewById(R.id.title_home_view).performClick();
			// Runs queued main-looper work so the popup opened by the click is in place before
			// getLatestPopupWindow is read.
			shadowOf(Looper.getMainLooper()).idle();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			ListView menu = (ListView) popup.getContentView().findViewById(R.id.lv_dialog);
			assertEquals(offered, texts(menu));
			// The row is found by label: in round two the menu is 精选 出国指南 微声音 (all four minus 杂志),
			// so 出国指南 is row 1.
			int row = offered.indexOf(picks[i]);
			menu.performItemClick(menu.getChildAt(row), row, 0);
			assertFalse(popup.isShowing());
			assertEquals(titles[i], ((TextView) main.findViewById(R.id.title_home)).getText().toString());
			// Split as 299 then 1: the picked page must not be in content_frame just before the
			// 300 ms mark and must be there at it.
			idleFor(299);
			assertFalse(pages[i].isInstance(main.getSupportFragmentManager().findFragmentById(R.id.content_frame)));
			idleFor(1);
			assertTrue(pages[i].isInstance(main.getSupportFragmentManager().findFragmentById(R.id.content_frame)));
			if (i == 0) {
				// Only the 杂志 page is checked further: its cover flow must reach five items before
				// the next round opens the menu.
				final MainCoverFlow flow = (MainCoverFlow) main.findViewById(R.id.kanwu_flow_1);
				waitFor(() -> flow.getCount() == 5);
			}
			offered = new ArrayList<String>(Arrays.asList("精选", "杂志", "出国指南", "微声音"));
			offered.remove(picks[i]);
		}
	}

	@Test
	public void aPickedPageIsShownAgainAfterARotation() {
		ActivityController<MyMainActivity> main = pickKanwu();
		// Here the delayed swap has already run before the rotation, so recreate must bring back
		// the page that was put in.
		idleFor(300);
		main.recreate();
		assertTrue(shown(main) instanceof Main_KanwuFragment);
	}

	@Test
	public void aPageLeftWithin300msIsTheOneKeptAndShownOnReturn() {
		// Home, then back to the screen, and later a restore from the state saved on leaving.
		ActivityController<MyMainActivity> main = pickKanwu();
		Bundle saved = new Bundle();
		// State is saved while the swap is still pending, and the delay then runs out while the
		// screen is stopped.
		main.pause().stop().saveInstanceState(saved);
		idleFor(300);
		main.restart().start().resume();
		assertTrue(shown(main) instanceof Main_KanwuFragment);
		// A fresh screen set up from the bundle saved before the swap ran must also show the
		// picked page.
		assertTrue(shown(Robolectric.buildActivity(MyMainActivity.class).setup(saved)) instanceof Main_KanwuFragment);
		// A rotation, and the back key.
		main = pickKanwu();
		// This time the rotation comes before the delay, so the pending swap meets the recreated
		// screen.
		main.recreate();
		idleFor(300);
		assertTrue(shown(main) instanceof Main_KanwuFragment);
		main = pickKanwu();
		// finish() followed by the pause, stop and destroy path, before the 300 ms have passed.
		main.get().finish();
		main.pause().stop().destroy();
		// The page due 300 ms after the pick is not put into a screen that is gone.
		idleFor(300);
	}

	/**
	 * Builds a fresh screen, opens the menu and taps row 0, which on the start page 精选 is 杂志. It
	 * returns without idling, so each caller decides when the 300 ms swap runs relative to its
	 * lifecycle steps.
	 */
	private ActivityController<MyMainActivity> pickKanwu() {
		ActivityController<MyMainActivity> main = Robolectric.buildActivity(MyMainActivity.class).setup();
		main.get().findViewById(R.id.title_home_view).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_dialog);
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		return main;
	}

	private static Fragment shown(ActivityController<MyMainActivity> main) {
		// Also requires content_frame to hold exactly one child view, so a page attached twice
		// fails here before the fragment is returned.
		assertEquals(1, ((ViewGroup) main.get().findViewById(R.id.content_frame)).getChildCount());
		return main.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void settingOpensTheSettingsScreenAndItsBackClosesIt() throws Exception {
		MyMainActivity main = open();
		main.findViewById(R.id.title_setting).performClick();
		// The click only records the start; the test reads that intent and builds the settings
		// screen from it by hand.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingActivty.class.getName(), next.getComponent().getClassName());
		SettingActivty setting = Robolectric.buildActivity(SettingActivty.class, next).setup().get();
		assertEquals(Arrays.asList("返回", "设置", "杂志阅读"), texts(setting.getWindow().getDecorView()));
		setting.findViewById(R.id.title_back).performClick();
		// The back button in the title bar must finish the settings screen.
		assertTrue(setting.isFinishing());
	}
}
