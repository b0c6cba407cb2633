/*
 * Picture rows: data comes from the listcg_url string resource in place of the url passed in, and
 * each row shows a full-width picture and its title.
 */
package com.ellavel.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.dao.Urls;
import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;
import com.ellavel.sjbl.R;
import com.utils.PerfHelper;

/**
 * A tab of 出国指南: each row is a wide picture with its title.
 */
public class PicListFragment extends SinglerListFragment {
	public static PicListFragment newInstance(String listtype, String parttype) {
		PicListFragment fl = new PicListFragment();
		fl.initType(listtype, parttype);
		return fl;
	}

	@Override
	public Data getDataFromNet(String url, String oldtype, int page, int count, boolean isfirst, String parttype)
			throws Exception {
		return super.getDataFromNet(mContext.getResources().getString(R.string.listcg_url), oldtype, page, count,
				isfirst, parttype);
	}

	@Override
	public View getListItemview(View view, Listitem item, int position) {
		// Inflated only when there is no view to reuse.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.listitem_pic, null);
		}
		ImageView pic = (ImageView) view.findViewById(R.id.listitem_pic_view);
		// Height is 9/16 of the screen width the application stored; 1080 px gives 1080*9/16 = 607
		// after integer division. It is set on every bind because rows are reused.
		pic.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 9 / 16));
		ShareApplication.mImageWorker.loadImage(Urls.main + item.icon, pic);
		((TextView) view.findViewById(R.id.listitem_title)).setText(item.title);
		return view;
	}
}
