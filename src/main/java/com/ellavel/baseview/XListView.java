package com.ellavel.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that asks its listener to refresh when pulled down at the top, and to load more
 * when its last row comes into view.
 */
public class XListView extends ListView {
	/** How far, in px, the list must be pulled down to refresh. */
	private static final int PULL_DISTANCE = 80;
	private IXListViewListener mListener;
	private float mDownY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = atTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (mDownY >= 0 && ev.getY() - mDownY > PULL_DISTANCE && atTop() && mListener != null) {
				mListener.onRefresh();
			}
			mDownY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int count = getCount();
		if (mListener != null && count > 0 && getLastVisiblePosition() == count - 1) {
			mListener.onLoadMore();
		}
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
