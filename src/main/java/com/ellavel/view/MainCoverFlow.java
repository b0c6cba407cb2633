package com.ellavel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The row of issue covers.
 */
public class MainCoverFlow extends Gallery {
	/** Told which cover was tapped. */
	public interface gallery_item_click {
		void onItem_click(int index);
	}

	gallery_item_click mItemClick;

	public MainCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setgallery_item_click(gallery_item_click click) {
		mItemClick = click;
	}
}
