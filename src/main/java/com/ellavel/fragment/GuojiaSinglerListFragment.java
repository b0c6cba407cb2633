/*
 * Adds only a factory; rows, head, fetching and taps are those of SinglerListFragment, set up by
 * initType.
 */
package com.ellavel.fragment;

/**
 * The articles about one country.
 */
public class GuojiaSinglerListFragment extends SinglerListFragment {
	public static GuojiaSinglerListFragment newInstance(String listtype, String parttype) {
		GuojiaSinglerListFragment fl = new GuojiaSinglerListFragment();
		fl.initType(listtype, parttype);
		return fl;
	}
}
