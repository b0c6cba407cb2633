/*
 * Hosts a SecondScrollView for one category type. Its tabs come from part_list database rows whose
 * part_type equals parttype, each tab is drawn as a text label, and each tab's page is a
 * SinglerListFragment built from the tab info and parttype. newInstance sets parttype, the
 * instance state saves it, and it is restored only when still null.
 */
package com.ellavel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.baseview.SecondScrollView;
import com.ellavel.dao.DBHelper;
import com.ellavel.entity.part;
import com.ellavel.wb.R;

import java.util.ArrayList;
import java.util.List;

public class PartFragment extends Fragment {
	public static PartFragment newInstance(String type) {
		PartFragment tf = new PartFragment();
		tf.init(type);
		return tf;
	}

	public void init(String type) {
		parttype = type;
	}

	String parttype;
	private static final String KEY_CONTENT = "PartFragment:parttype";

	FavoritSecondView main_view;
	LinearLayout containers;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup view, Bundle savedInstanceState) {
		if ((this.parttype == null) && null != savedInstanceState
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			parttype = savedInstanceState.getString(KEY_CONTENT);
		}
		// The scroll view is created once. Later calls detach it from the previous container and
		// wrap it in a fresh one.
		if (this.main_view == null) {
			main_view = new FavoritSecondView(getActivity());
			containers = new LinearLayout(getActivity());
			containers.addView(main_view);
		} else {
			if (containers != null) {
				containers.removeAllViews();
			}
			containers = new LinearLayout(getActivity());
			containers.addView(main_view);
		}
		return containers;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, parttype);
	}

	public class FavoritSecondView extends SecondScrollView {
		public FavoritSecondView(Context context) {
			super(context);
		}

		@Override
		public void onFinishInflate() {
			// Both flags are set before super.onFinishInflate runs.
			setsecond_HasAnimation(true);// 设置是否需要动画.
			setsecond_Canscroll(true);// 设置时候能滚动
			super.onFinishInflate();
		}

		@Override
		public View getItem(int index, part info) {
			// 生成item_view.第二层只要text就可以了
			TextView vi = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.second_text, null);
			vi.setText(info.part_name);
			// setPadding takes pixels: 14 at left and right, 5 at top and bottom.
			vi.setPadding(14, 5, 14, 5);
			return vi;
		}

		@Override
		public View getItem_move(int index, part info) {
			ImageView iv = new ImageView(getContext());
			iv.setBackgroundResource(com.ellavel.sjbl.R.drawable.second_banner_move);
			return iv;
		}

		/**
		 * The tapped tab turns white. The previously tapped tab, if any, goes back to
		 * second_color.
		 */
		@Override
		public void changeStyle(View current) {
			// 点击效果
			((TextView) current).setTextColor(getResources().getColor(android.R.color.white));
			// 恢复其他item的样式为点击前的样式
			if (old_item != null) {
				((TextView) old_item).setTextColor(getResources().getColor(com.ellavel.sjbl.R.color.second_color));
			}
			if (old_item != null && current.getTag().equals(old_item.getTag())) {

			}
		}

		@Override
		public List<part> getParts() {
			List<part> parts = new ArrayList<part>();
			try {
				// Reads at most 100 rows from offset 0. On any exception the empty list created
				// above is returned.
				parts = DBHelper.getDBHelper().select("part_list", part.class, "part_type='" + parttype + "'", 0, 100);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return parts;
		}

		@Override
		public Fragment initFragment(int index, String fragmentinfo) {
			// Both branches build the same kind of list fragment from the tab's info and parttype.
			if (index == 0) {
				return SinglerListFragment.newInstance(fragmentinfo, parttype);
			} else {
				return SinglerListFragment.newInstance(fragmentinfo, parttype);
			}
		}
	}

}
