package com.ellavel.ad;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad network's client. The ad network is not rebuilt here: it never has an ad,
 * so no pop-up shows and no ad row is clicked.
 */
public class ClientShowAd {
	/** Address that ad pictures would be loaded from. */
	public static String ad_main = "";

	public void showAdPOP_UP(Activity activity, int type, String extra) {
	}

	public static void dealClick(Context context, String link) {
	}

	public static boolean hasAd(String listtype) {
		return false;
	}
}
