package com.ellavel.fragment;

/**
 * The articles of one back issue.
 */
public class WQInfoListFragment extends SinglerListFragment {
	public static WQInfoListFragment newInstance(String listtype, String parttype) {
		WQInfoListFragment fl = new WQInfoListFragment();
		fl.initType(listtype, parttype);
		return fl;
	}
}
