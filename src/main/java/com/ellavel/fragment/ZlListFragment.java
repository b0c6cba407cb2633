/*
 * Shows one column's articles. It keeps the inherited list loading but swaps the caller's address
 * for the zl_url string resource on every network fetch.
 */
package com.ellavel.fragment;

import com.ellavel.entity.Data;
import com.ellavel.sjbl.R;

/**
 * The articles of one column.
 */
public class ZlListFragment extends SinglerListFragment {
	public static ZlListFragment newInstance(String listtype, String parttype) {
		ZlListFragment fl = new ZlListFragment();
		// initType stores the list and part types that the inherited loader reads and saves across
		// recreation.
		fl.initType(listtype, parttype);
		return fl;
	}

	@Override
	public Data getDataFromNet(String url, String oldtype, int page, int count, boolean isfirst, String parttype)
			throws Exception {
		return super.getDataFromNet(mContext.getResources().getString(R.string.zl_url), oldtype, page, count, isfirst,
				parttype);
	}
}
