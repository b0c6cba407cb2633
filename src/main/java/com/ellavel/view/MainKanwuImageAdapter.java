package com.ellavel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellavel.app.ShareApplication;
import com.ellavel.dao.Urls;
import com.ellavel.entity.Listitem;
import com.ellavel.sjbl.R;

import java.util.List;

/**
 * One cover per issue, loaded from the icon.
 */
public class MainKanwuImageAdapter extends BaseAdapter {
	private final Context mContext;
	private final List list;

	public MainKanwuImageAdapter(Context context, List list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gallery_item, parent, false);
		}
		ImageView cover = (ImageView) convertView.findViewById(R.id.gallery_img);
		cover.setImageResource(R.drawable.zazi_list_bg);
		ShareApplication.mImageWorker.loadImage(Urls.main + ((Listitem) getItem(position)).icon, cover);
		return convertView;
	}
}
