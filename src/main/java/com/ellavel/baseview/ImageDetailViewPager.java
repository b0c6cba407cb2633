/*
 * A ViewPager that only passes its context and layout attributes on, so layouts can inflate it.
 */
package com.ellavel.baseview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the part screens.
 */
public class ImageDetailViewPager extends ViewPager {
	public ImageDetailViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
