/*
 * Weibo user rows: data is fetched from the dr_url string resource whatever url the caller passes.
 * Each row shows the user's picture, name and description, and a tap starts the screen registered
 * for the activity_partwb action with the row as the "item" extra.
 */
package com.ellavel.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.dao.Urls;
import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;
import com.ellavel.sjbl.R;

/**
 * Weibo users worth following; a tap opens the user's statuses.
 */
public class DarenListFragment extends SinglerListFragment {
	public static DarenListFragment newInstance(String listtype, String parttype) {
		DarenListFragment fl = new DarenListFragment();
		fl.initType(listtype, parttype);
		return fl;
	}

	@Override
	public Data getDataFromNet(String url, String oldtype, int page, int count, boolean isfirst, String parttype)
			throws Exception {
		return super.getDataFromNet(mContext.getResources().getString(R.string.dr_url), oldtype, page, count, isfirst,
				parttype);
	}

	@Override
	public View getListItemview(View view, Listitem item, int position) {
		// A recycled row view is rebound rather than inflated again.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.listitem_wb_user, null);
		}
		// Icon paths are relative to the content server, so Urls.main is put in front.
		ShareApplication.mImageWorker.loadImage(Urls.main + item.icon, (ImageView) view.findViewById(R.id.wb_user_img));
		((TextView) view.findViewById(R.id.wb_user_name)).setText(item.title);
		((TextView) view.findViewById(R.id.listitem_des)).setText(item.des);
		return view;
	}

	@Override
	public boolean dealClick(Listitem item, int position) {
		Intent intent = new Intent(mContext.getResources().getString(R.string.activity_partwb));
		intent.putExtra("item", item);
		startActivity(intent);
		return true;
	}
}
