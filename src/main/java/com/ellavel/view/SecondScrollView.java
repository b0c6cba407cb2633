package com.ellavel.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.ellavel.wb.R;

/**
 * The tab strip of the columns page, in its own colours; its subclass picks a tab and then calls
 * changeFragment to show the tab's fragment.
 */
public abstract class SecondScrollView extends com.ellavel.baseview.SecondScrollView {
	public Fragment[] test_frag;

	public SecondScrollView(Context context) {
		super(context, R.layout.secondscroll_zl, R.layout.second_content_zl);
	}

	public void changeFragment(View current) {
		showFragment(test_frag, current);
	}

	public void setScrollContentParam(RelativeLayout.LayoutParams rlp) {
		second_content.setLayoutParams(rlp);
	}
}
