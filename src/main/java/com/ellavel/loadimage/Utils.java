/*
 * Main-thread helpers. A Handler on the main looper lets background work post UI updates. Toasts
 * use the application context, and a check reports whether a network is connected.
 */
package com.ellavel.loadimage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ellavel.app.ShareApplication;

public class Utils {
	/** Runs work on the main thread. */
	public static final Handler h = new Handler(Looper.getMainLooper());

	public static void showToast(String text) {
		Toast.makeText(ShareApplication.mApp, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId) {
		showToast(ShareApplication.mApp.getString(resId));
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline, so the method
		// returns false instead of throwing.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
