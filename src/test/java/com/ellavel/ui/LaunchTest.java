/*
 * Runs the splash screen InitAcitvity until it finishes, then checks that it started
 * MyMainActivity through the activity_main_me action and saved the part list, found here by its
 * 行者手记 label, in PerfHelper under "parts".
 */
package com.ellavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ellavel.AppTest;
import com.ellavel.sjbl.R;
import com.utils.PerfHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {
	@Test
	public void splashCachesThePartsAndOpensTheMainScreen() throws Exception {
		final InitAcitvity splash = Robolectric.buildActivity(InitAcitvity.class).setup().get();
		waitFor(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(splash.getString(R.string.activity_main_me), next.getAction());
		assertEquals(MyMainActivity.class.getName(),
				splash.getPackageManager().resolveActivity(next, 0).activityInfo.name);
		assertTrue(PerfHelper.getStringData("parts").contains("行者手记"));
	}
}
