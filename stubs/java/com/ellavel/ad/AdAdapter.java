package com.ellavel.ad;

import android.widget.BaseAdapter;

/**
 * Stand-in for the ad network's list adapter, the base of the app's list adapters. The ad
 * network is not rebuilt here: no ad row is ever added.
 */
public abstract class AdAdapter extends BaseAdapter {
}
