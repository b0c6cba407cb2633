/*
 * Polls twice. First, short sleeps alternate with draining the main looper until the splash has
 * started its next activity. Then, after building that activity from the caught intent, the same
 * loop waits until its list view exists and has rows. Each wait is bounded at 500 passes of 20 ms,
 * about 10 s. The title, tab texts, article titles and stored columns are then printed from the
 * live views and preferences.
 */
package com.ellavel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.entity.Listitem;
import com.ellavel.sjbl.R;
import com.ellavel.stub.ContentServer;
import com.ellavel.ui.InitAcitvity;
import com.utils.PerfHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The start of the program, with Robolectric as its host: starts the content server from stubs/,
 * launches the splash as the launcher would, follows the intent it starts, and prints what the
 * main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ContentServer.start();
		InitAcitvity splash = Robolectric.buildActivity(InitAcitvity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		Intent next = null;
		for (int i = 0; i < 500 && next == null; i++) {
			// The sleep lets the splash's background thread run; idle() then runs whatever it
			// posted to the main looper, which is where the next activity gets started.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		// The intent need not name a class, so the package manager resolves it to the activity
		// that would handle it, and that class is loaded by name.
		Class<?> screen = Class.forName(splash.getPackageManager().resolveActivity(next, 0).activityInfo.name);
		System.out.println("splash started " + next.getAction() + " -> " + screen.getSimpleName());
		ActivityController<? extends FragmentActivity> main = Robolectric
				.buildActivity((Class<? extends FragmentActivity>) screen, next).setup();
		FragmentActivity activity = main.get();
		ListView list = null;
		for (int i = 0; i < 500 && (list == null || list.getCount() == 0); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			// Looked up again on every pass, since the loop condition allows the list to be null
			// until it appears.
			list = (ListView) activity.findViewById(R.id.list_id_list);
		}
		List<String> tabs = new ArrayList<String>();
		collect(activity.findViewById(R.id.second_items), tabs);
		System.out.println("title: " + ((TextView) activity.findViewById(R.id.title_home)).getText());
		System.out.println("tabs: " + tabs);
		System.out.println("articles of the first tab:");
		for (int i = 0; i < list.getCount(); i++) {
			// Only Listitem entries are printed; any other adapter item is skipped.
			if (list.getItemAtPosition(i) instanceof Listitem) {
				System.out.println("  " + ((Listitem) list.getItemAtPosition(i)).title);
			}
		}
		System.out.println("columns stored by the splash: " + PerfHelper.getStringData("parts"));
	}

	/**
	 * Walks the tree depth first in child order, so tabs come out in the order they are laid out;
	 * a TextView that is hidden or has empty text adds nothing.
	 */
	private static void collect(View v, List<String> out) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
