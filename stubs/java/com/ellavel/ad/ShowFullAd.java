package com.ellavel.ad;

import android.view.View;

/**
 * Stand-in for the ad network's full-screen splash ad. The ad network is not rebuilt here: no ad
 * is shown and none is clicked, so hasFullAd and isclick stay false and the splash goes on.
 */
public class ShowFullAd {
	public boolean hasFullAd = false;
	public boolean isclick = false;

	public ShowFullAd(View root) {
	}

	public void execute() {
	}
}
