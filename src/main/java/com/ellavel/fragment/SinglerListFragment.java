/*
 * Article rows with a picture head: newInstance records the list and part types through initType,
 * and findView sizes the head. getListHeadview builds the head from one item. getListItemview
 * binds each row, greying titles that readitem marks as read and hiding icons whose path is too
 * short.
 */
package com.ellavel.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.basefragment.LoadMoreListFragment;
import com.ellavel.dao.DBHelper;
import com.ellavel.dao.Urls;
import com.ellavel.entity.Listitem;
import com.ellavel.sjbl.R;
import com.utils.PerfHelper;

/**
 * The articles of list listtype in part type parttype: a picture head, then rows of title, date,
 * description and icon; read rows are greyed. A tap opens the article screen.
 */
public class SinglerListFragment extends LoadMoreListFragment<Listitem> {
	public static SinglerListFragment newInstance(String listtype, String parttype) {
		SinglerListFragment fl = new SinglerListFragment();
		fl.initType(listtype, parttype);
		return fl;
	}

	@Override
	public void findView() {
		super.findView();
		// The head picture is half as tall as the screen is wide; a screen 720 px wide gives a
		// head 360 px tall.
		mHead_Layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				PerfHelper.getIntData(PerfHelper.P_PHONE_W) / 2);
	}

	@Override
	public View getListHeadview(Listitem item) {
		View head = LayoutInflater.from(mContext).inflate(R.layout.listhead, null);
		ImageView icon = (ImageView) head.findViewById(R.id.head_icon);
		icon.setLayoutParams(mHead_Layout);
		ShareApplication.mImageWorker.loadImage(Urls.main + item.icon, icon);
		((TextView) head.findViewById(R.id.head_title)).setText(item.title);
		return head;
	}

	@Override
	public View getListItemview(View view, Listitem item, int position) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.listitem_singlerlist, null);
		}
		TextView title = (TextView) view.findViewById(R.id.listitem_title);
		title.setText(item.title);
		title.setTextColor(isRead(item) ? mContext.getResources().getColor(R.color.readed) : Color.BLACK);
		((TextView) view.findViewById(R.id.listitem_date)).setText(item.u_date);
		((TextView) view.findViewById(R.id.listitem_des)).setText(item.des);
		ImageView icon = (ImageView) view.findViewById(R.id.listitem_icon);
		// Icon paths of 10 characters or fewer count as no picture. Visibility is set in both
		// branches because a reused view may still carry the last row's state.
		if (item.icon != null && item.icon.length() > 10) {
			icon.setLayoutParams(mIcon_Layout);
			icon.setVisibility(View.VISIBLE);
			ShareApplication.mImageWorker.loadImage(Urls.main + item.icon, icon);
		} else {
			icon.setVisibility(View.GONE);
		}
		return view;
	}

	/** Favourite lists never grey their rows. */
	public boolean isRead(Listitem item) {
		// A row counts as read when readitem has at least one row with its n_mark and read='true';
		// lists whose type starts with FAV_TAG skip the query.
		return !mOldtype.startsWith("FAV_TAG") && DBHelper.getDBHelper().counts("readitem",
				"n_mark=? and read='true'", String.valueOf(item.n_mark)) > 0;
	}
}
