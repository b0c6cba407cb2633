/*
 * Shows a strip of text tabs above a ViewPager for one part type, with one tab and one page per
 * row that getParts selects from the "part_list" table for the stored parttype. The fragment keeps
 * a single FavoritSecondView and wraps it in a new LinearLayout each time its view is created.
 * Tabs and pages are linked both ways: selecting a page calls onClick on the tab at the same
 * index, and changePart moves the pager to the index encoded in a tab's tag. FragmentAdapter
 * builds the pages and caches one fragment per position in hashMap. parttype has to be set through
 * newInstance/init, or restored from saved state, before the view queries its parts.
 */
package com.ellavel.fragment;

import android.content.Context;
import android.database.DatabaseUtils;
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
import com.ellavel.wb.WeiboFragment;
import com.utils.PerfHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WSYFragment extends Fragment{
	/**
	 * Filters the part_list query and is handed to the list fragments; it is saved under
	 * KEY_CONTENT so it survives recreation.
	 */
	String parttype;
	/**
	 * Null until onFinishInflate finds the pager; changePart skips paging while it is null.
	 */
	ImageDetailViewPager mViewPager;
	/**
	 * Kept across onCreateView calls, so the tabs and pager are built once per fragment instance
	 * and reused afterwards.
	 */
	FavoritSecondView main_view;
	LinearLayout containers;
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, parttype);
	}
	public static WSYFragment newInstance(String parttype){
		WSYFragment mFragment=new WSYFragment();
		mFragment.init(parttype);
		return mFragment;
	}
	public void init(String parttype){
		this.parttype=parttype;
	}
	private static final String KEY_CONTENT = "PartFragment:parttype";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores only when init has not set a value, so a parttype passed to newInstance takes
        // precedence over the saved one.
        if(parttype==null&&savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
        	parttype=savedInstanceState.getString(KEY_CONTENT);
        }
        if(main_view==null){
        	main_view=new FavoritSecondView(getActivity());
    		containers=new LinearLayout(getActivity());
    		containers.addView(main_view);
    	}else{
    		if(containers!=null)
    			containers.removeAllViews();
    		containers=new LinearLayout(getActivity());
    		containers.addView(main_view);
    	}
        return containers;
    }
    boolean isfirst=true;
    /**
     * Fragments cached by page position and filled lazily by getItem, so each position's fragment
     * is built once and returned again on later calls, even after the pager has destroyed that
     * page.
     */
    public HashMap<Integer, Fragment> hashMap = new HashMap<Integer, Fragment>();
    public class FragmentAdapter extends FragmentStatePagerAdapter {
		private final int mSize;
		public FragmentAdapter(FragmentManager fm,int size) {
			super(fm);
			this.mSize=size;
		}
		@Override
		public Fragment getItem(int position) {
			if(position==0){
				if(hashMap.get(position)==null){
					hashMap.put(position, WeiboFragment.newInstance("1048072357", "weibo"));
				}
			}else if(position==1){
				if(hashMap.get(position)==null){
					hashMap.put(position, ZlFragment.newInstance("zl"));
				}
			}else{
				if(hashMap.get(position)==null){
					hashMap.put(position, DarenListFragment.newInstance("weibolist", parttype));
				}
			}
			return hashMap.get(position);
		}
		@Override
		public int getCount() {
			// Fixed when the adapter is built from the part count, so later changes to the table
			// do not change the number of pages.
			return mSize;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			
			// Any exception from the base destroyItem is printed and swallowed, so removing a page
			// never ends in a crash.
			try {
				super.destroyItem(container, position, object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    public class FavoritSecondView extends SecondScrollView{
    	LinearLayout.LayoutParams  lp;
		public FavoritSecondView(Context context) {
			super(context);
		}
		@Override
		public void initSecondPart() {
			boolean isfirst = true;
			second_items = (LinearLayout) secondscroll
					.findViewById(com.ellavel.wb.R.id.second_items);
			second_move_items = (LinearLayout) secondscroll
					.findViewById(com.ellavel.wb.R.id.move_items);
			second_move_items.removeAllViews();
			second_items.removeAllViews();
			removeAllViews();
			parts = getParts();
			int count = parts.size();
			// The content id comes from the first part's type hash; with no parts there are no tabs.
			if (count > 0) {
				content_id = Math.abs(parts.get(0).part_type.hashCode());
				content.setId(content_id);
			}
			addLayout();
			all_frag=new Fragment[count];
			for (int i = 0; i < count; i++) {
				View v = getItem(i, parts.get(i));
				// The text after '#' is the page index that changePart parses, so tag "x#2" moves
				// the pager to page 2.
				v.setTag(parts.get(i).part_sa+"#"+i);
				if(isfirst){
					isfirst=false;
					changePart(v);
					
				}
				second_items.addView(v);
				v.setOnClickListener(this);
				// onFinishInflate turns animation on, so each tab gets a hidden moving indicator
				// tagged with its bare index; only the one tagged "0" is made visible afterwards.
				if (hasAnimation) {
					v.measure(init_w, init_h);
					int width = v.getMeasuredWidth();
					int height = v.getMeasuredHeight();
					init_layoutparam = getInit_Secondlayoutparam(width, height);

					View v_Move = getItem_move(i, parts.get(i));
					v_Move.setLayoutParams(init_layoutparam);
					v_Move.setTag(i + "");
					v_Move.setVisibility(View.INVISIBLE);
					second_move_items.addView(v_Move);
				}
			}
			old_move_item = second_move_items.findViewWithTag("0");
			if (old_move_item != null) {
				old_move_item.setVisibility(View.VISIBLE);
			}
			// onFinishInflate sets this flag to false, so the gesture wiring below only runs if
			// the flag is changed to true.
			if (second_canscroll) {
				final GestureDetector mGestureDetector = new GestureDetector(
						new GestureDetector.SimpleOnGestureListener() {
							@Override
							public boolean onScroll(MotionEvent e1,
									MotionEvent e2, float distanceX,
									float distanceY) {
								// hide the arrow on the side that has been scrolled to the end
								if (second_items.getWidth() == second_content
										.getScrollX()
										+ second_content
												.getWidth()) {
									second_right.setVisibility(View.INVISIBLE);
								} else if (second_content.getScrollX() == 0) {
									second_left.setVisibility(View.INVISIBLE);
								} else {
									second_left.setVisibility(View.VISIBLE);
									second_right.setVisibility(View.VISIBLE);
								}
								return super.onScroll(e1, e2, distanceX,
										distanceY);
							}
						});
				second_content.setOnTouchListener(new OnTouchListener() {

							@Override
							public boolean onTouch(View view, MotionEvent event) {
								mGestureDetector.onTouchEvent(event);
								// Returning false lets the scroll view still handle the touch
								// itself; the detector only observes the touch to update the
								// arrows.
								return false;
							}
						});

			}
		}
		@Override
		public void addLayout() {
			// The content area fills the space below second_layout and the tab scroller is pinned
			// to the top; because content is added first, the strip is drawn above it.
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			rl.addRule(RelativeLayout.BELOW, R.id.second_layout);
			content.setLayoutParams(rl);
			addView(content);

			RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			rl1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			secondscroll.setLayoutParams(rl1);
			addView(secondscroll);
		}
		@Override
		public void changePart(View current) {
			changeStyle(current);
			old_item = current;
			// Takes the index after '#' in the tag that initSecondPart assigned.
			int c=Integer.parseInt(current.getTag().toString().split("#")[1]);
			if(mViewPager!=null){
				mViewPager.setCurrentItem(c, true);
			}
		}
		@Override
		public void onFinishInflate() {
			setsecond_HasAnimation(true);
			setsecond_Canscroll(false);
			// Each tab's width is the phone width divided by the part count plus two, with 10
			// added; for example, 720 px and 4 parts gives 120, so each tab is 130 wide. getItem
			// and getInit_Secondlayoutparam both return this shared lp, so it must exist before
			// any tab is built.
			int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W)
					/ (getParts().size()+2);
			lp = new LinearLayout.LayoutParams(w+10,
					LayoutParams.MATCH_PARENT);
			super.onFinishInflate();
			mViewPager=(ImageDetailViewPager)content.findViewById(com.ellavel.sjbl.R.id.view_pager);
			// The page count comes from a separate getParts query, so it matches the tab count
			// only while the table does not change between the two queries.
			FragmentAdapter apa=new FragmentAdapter(getFragmentManager(), getParts().size());
			mViewPager.setAdapter(apa);
			mViewPager.setOffscreenPageLimit(1);
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					// Routes page swipes through the same click path as tapping the tab at that
					// index.
					onClick(second_items.getChildAt(position));
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
		}
		@Override
		public View getItem(int index, part info) {
			TextView vi;
			vi = (TextView) LayoutInflater.from(getContext()).inflate(
					R.layout.second_text, null);
			vi.setText(info.part_name);
			vi.setGravity(Gravity.CENTER);
			vi.setLayoutParams(lp);
			return vi;
		}
		@Override
		public Fragment initFragment(int index, String fragmentinfo) {
			if(index==0){
				return SinglerListFragment.newInstance(fragmentinfo, parttype);
			}else{
				return SinglerListFragment.newInstance(fragmentinfo, parttype);
			}
		}
		@Override
		public LinearLayout.LayoutParams getInit_Secondlayoutparam(int w, int h) {
			return lp;
		}
		@Override
		public View getItem_move(int index, part info) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(com.ellavel.sjbl.R.drawable.second_banner_move);
			return iv;
		}
		@Override
		public void changeStyle(View current) {
			((TextView) current).setTextColor(Color.parseColor("#ffffff"));
			if (old_item != null) {
				((TextView) old_item).setTextColor(Color.parseColor("#ffffff"));
			}
			if (old_item != null) {
				if (current.getTag().equals(old_item.getTag())) {
				}
			}

		}
		@Override
		public List<part> getParts() {
			List<part> parts = new ArrayList<part>();
			try {
				parts = DBHelper.getDBHelper().select("part_list", part.class,
						"part_type="+DatabaseUtils.sqlEscapeString(String.valueOf(parttype)), 0, 100);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return parts;
		}
		

    }
    
   
    
   
}
