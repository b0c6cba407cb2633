/*
 * Shows a strip of tabs, one for each part row whose part_type matches this fragment's type, above
 * a pager with one list fragment per part. The tab view is built once and kept across view
 * recreation; each time, onCreateView wraps it in a new LinearLayout. Tapping a tab goes through
 * changePart to move the pager, and selecting a page calls onClick on the tab at that position, so
 * the two stay in step. The pager's fragments are cached in the outer hashMap, keyed by position,
 * so each page keeps one fragment instance.
 */
package com.ellavel.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellavel.baseview.ImageDetailViewPager;
import com.ellavel.baseview.SecondScrollView;
import com.ellavel.dao.DBHelper;
import com.ellavel.entity.part;
import com.ellavel.wb.R;
import com.utils.PerfHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ANPartFragment extends Fragment {
	boolean isfirst = true;
	String parttype;
	public ImageDetailViewPager mViewPager;
	/**
	 * Shared with FragmentAdapter, it holds at most one page fragment per position and is never
	 * cleared, so a page that is destroyed and rebuilt gets its old instance back.
	 */
	public HashMap<Integer , Fragment> hashMap = new HashMap<Integer, Fragment>();
	/**
	 * Factory method for this fragment class. Constructs a new fragment for the given part type.
	 */
	public static ANPartFragment newInstance(String type) {
		ANPartFragment tf = new ANPartFragment();
		tf.init(type);
		return tf;
	}

	public void init(String type) {
		parttype = type;
	}

	private static final String KEY_CONTENT = "PartFragment:parttype";

	LinearLayout containers;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup view, Bundle savedInstanceState) {
		// When the system recreates the fragment without newInstance, parttype is only set from
		// the bundle written in onSaveInstanceState.
		if (parttype == null) {
			if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
				parttype = savedInstanceState.getString(KEY_CONTENT);
			}
		}
		if (main_view == null) {
			main_view = new FavoritSecondView(getActivity());
			containers = new LinearLayout(getActivity());
			containers.addView(main_view);
		}else{
			// The kept main_view is detached from the old wrapper first, since a view can have
			// only one parent at a time.
			if(containers!=null){
				containers.removeAllViews();
			}
			containers = new LinearLayout(getActivity());
			containers.addView(main_view);
		}
			
		return containers;
	}

	FavoritSecondView main_view;
	public class FavoritSecondView extends SecondScrollView {

		public FavoritSecondView(Context context) {
			super(context);
		}

		@Override
		public void initSecondPart() {
			boolean isfirst = true;
			second_items = (LinearLayout) secondscroll.findViewById(R.id.second_items);
			second_move_items = (LinearLayout) secondscroll.findViewById(R.id.move_items);
			second_move_items.removeAllViews();
			second_items.removeAllViews();
			removeAllViews();
			parts = getParts();
			int count = parts.size();
			// Gives the content area an id taken from the part type, so fragments for different
			// types give their content views different ids; it reads the first part, so at least
			// one part row must exist.
			content_id = Math.abs(parts.get(0).part_type.hashCode());
			content.setId(content_id);
			addLayout();
			all_frag = new Fragment[count];
			for (int i = 0; i < count; i++) {
				View v = getItem(i, parts.get(i));
				// The tag has the form part_sa + "#" + position, for example "abc#2"; changePart
				// reads the text after "#" as the pager index.
				v.setTag(parts.get(i).part_sa + "#" + i);
				if (isfirst) {
					changePart(v);
					isfirst=false;
				}
				second_items.addView(v);
				v.setOnClickListener(this);
				if (hasAnimation) {
					v.measure(init_w, init_h);
					int width = v.getMeasuredWidth();
					int height = v.getMeasuredHeight();
					// getItem has just set lp for this tab, so the marker under it gets that tab's
					// exact width.
					init_layoutparam = getInit_Secondlayoutparam(width, height);
					View v_Move = getItem_move(i, parts.get(i));
					v_Move.setLayoutParams(init_layoutparam);
					// Markers are tagged by plain position, and only marker "0" starts visible.
					v_Move.setTag(i + "");
					v_Move.setVisibility(View.INVISIBLE);
					second_move_items.addView(v_Move);
				}
			}
			old_move_item = second_move_items.findViewWithTag("0");
			if (old_move_item != null) {
				old_move_item.setVisibility(View.VISIBLE);
			}

			if (second_canscroll) {
				final GestureDetector mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
						// The edge arrows hide when the strip is scrolled fully right or back to
						// 0, and both show in between.
						if (second_items.getWidth() == second_content.getScrollX() + second_content.getWidth()) {
							second_right.setVisibility(View.INVISIBLE);
						} else if (second_content.getScrollX() == 0) {
							second_left.setVisibility(View.INVISIBLE);
						} else {
							second_left.setVisibility(View.VISIBLE);
							second_right.setVisibility(View.VISIBLE);
						}
						return super.onScroll(e1, e2, distanceX, distanceY);
					}
				});
				second_content.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						mGestureDetector.onTouchEvent(event);
						// Returning false lets the scroll view still handle the touch after the
						// gesture detector has seen it.
						return false;
					}
				});
			}
		}

		@Override
		public LinearLayout.LayoutParams getInit_Secondlayoutparam(int w, int h) {
			// Returns whatever lp was last set, which is the layout of the most recently built
			// tab, not one computed from w and h.
			return lp;
		}

		@Override
		public View getItem_move(int index, part info) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			if (index == 0) {
				iv.setImageResource(com.ellavel.sjbl.R.drawable.second_banner_move_o);
			} else {
				iv.setImageResource(com.ellavel.sjbl.R.drawable.second_banner_move);
			}
			return iv;
		}

		@Override
		public void addLayout() {
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// The content sits below the tab strip, which is pinned to the top.
			rl.addRule(RelativeLayout.BELOW, R.id.second_layout);
			content.setLayoutParams(rl);
			addView(content);

			RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rl1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			secondscroll.setLayoutParams(rl1);
			addView(secondscroll);
		}

		@Override
		public View getItem(int index, part info) {
			TextView vi = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.second_text, null);
			vi.setText(info.part_name);
			vi.setGravity(Gravity.CENTER);
			if(index == 0 && parttype.equals("jh")){
				// Each tab gets an equal share of the stored phone width; for example 720 wide
				// with 4 parts gives 180, and the first "jh" tab gets 195.
				int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) / getParts().size();
				lp = new LinearLayout.LayoutParams(w+15, LinearLayout.LayoutParams.MATCH_PARENT);
				vi.setLayoutParams(lp);
			}else{
				int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) / getParts().size();
				lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
				vi.setLayoutParams(lp);
			}
			return vi;
		}

		@Override
		public void onFinishInflate() {
			// The flags and lp are set before super.onFinishInflate, so they are in place for any
			// code the superclass runs there.
			this.setsecond_HasAnimation(true);
			this.setsecond_Canscroll(false);
			int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) / getParts().size();
			lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
			super.onFinishInflate();
			// Each fragment keeps its own pager, so its tabs move only that pager.
			mViewPager = (ImageDetailViewPager) content.findViewById(com.ellavel.sjbl.R.id.view_pager);
			// The adapter uses the parts list as it stands now, and its page count stays fixed at
			// that size.
			FragmentAdapter apa = new FragmentAdapter(ANPartFragment.this.getFragmentManager(), getParts().size(),getParts());
			mViewPager.setAdapter(apa);
			mViewPager.setOffscreenPageLimit(1);
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

				@Override
				public void onPageSelected(int position) {
					// Routes a swipe through the same click handling as tapping the tab at that
					// position.
					onClick(second_items.getChildAt(position));
				}
			});

		}

		@Override
		public List<part> getParts() {
			List<part> parts = new ArrayList<part>();
			try {
				// Runs a new database query on every call, returning at most 100 rows; if the
				// query fails, the empty list created above is returned.
				parts = DBHelper.getDBHelper().select("part_list", part.class, "part_type='" + parttype + "'", 0, 100);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return parts;
		}

		@Override
		public Fragment initFragment(int index, String fragmentinfo) {
			if(index==0){
				return SinglerListFragment.newInstance(fragmentinfo,parttype);
			}else{
				return SinglerListFragment.newInstance(fragmentinfo,parttype);
			}
		}

		@Override
		public void changePart(View current) {
			changeStyle(current);
			old_item = current;
			// Takes the position from the tag; for "abc#2" the pager moves to page 2 with smooth
			// scrolling.
			int c = Integer.parseInt(current.getTag().toString().split("#")[1]);
			if (mViewPager != null)
				mViewPager.setCurrentItem(c, true);
		}

		@Override
		public void changeStyle(View current) {
			((TextView) current).setTextColor(Color.parseColor("#ffffff"));
			if (old_item != null) {
				((TextView) old_item).setTextColor(Color.parseColor("#ffffff"));
			}
			if (old_item != null && current.getTag().equals(old_item.getTag())) {
			}
		}
		
		LinearLayout.LayoutParams lp;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the type so onCreateView can restore it after the fragment is recreated.
		outState.putString(KEY_CONTENT, parttype);
	}

	public class FragmentAdapter extends FragmentStatePagerAdapter {
		private final int mSize;
		private final List<part> part;
		public FragmentAdapter(FragmentManager fm, int size,List<part> parts) {
			super(fm);
			mSize = size;
			part = parts;
		}

		@Override
		public int getCount() {
			return mSize;
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				// Both branches build the same kind of fragment for the part's part_sa, and do so
				// only once per position.
				if(hashMap.get(position)==null){
					hashMap.put(position, HeadListFragment.newInstance(part.get(position).part_sa,parttype));
				}
			} else {
				if(hashMap.get(position)==null){
					hashMap.put(position, HeadListFragment.newInstance(part.get(position).part_sa,parttype));
				}
			}
			return hashMap.get(position);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			try {
				// Errors from the superclass removal are printed and ignored, so paging goes on.
				super.destroyItem(container, position, object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
