package com.ellavel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellavel.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric against the content server from stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Before
	public void startServer() throws Exception {
		ContentServer.start();
	}

	/** Lets the app's background work end in its own test, so that nothing it posts reaches the next. */
	@After
	public void settle() throws Exception {
		for (int i = 0; i < 250; i++) {
			if (!appWorking()) {
				shadowOf(Looper.getMainLooper()).idle();
				if (!appWorking()) {
					return;
				}
			}
			Thread.sleep(20);
		}
	}

	private static boolean appWorking() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement e : t.getValue()) {
				if (t.getKey() != Thread.currentThread() && e.getClassName().startsWith("com.ellavel.")
						&& !e.getClassName().startsWith("com.ellavel.stub.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Lets the main thread run, while background work goes on, until done holds (at most 10 s). */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", done.call());
	}

	/** Lets delays and animations of ms milliseconds play out on the main thread. */
	public static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The texts that the visible TextViews under root show, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			if (((TextView) v).getText().length() > 0) {
				out.add(((TextView) v).getText().toString());
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
