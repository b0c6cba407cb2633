package com.ellavel.fragment;

/**
 * A tab of the 精选 page: the list with its picture head.
 */
public class HeadListFragment extends SinglerListFragment {
	public static HeadListFragment newInstance(String listtype, String parttype) {
		HeadListFragment fl = new HeadListFragment();
		fl.initType(listtype, parttype);
		return fl;
	}
}
