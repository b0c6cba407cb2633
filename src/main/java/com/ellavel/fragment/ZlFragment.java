/*
 * Hosts a horizontally scrolling strip of column tabs, each of which opens a ZlListFragment for
 * its column. The columns are parsed from JSON stored under the "parts" preference. The
 * constructor separately starts a background request to the column URL through DNDataSource. The
 * inner FavoritSecondView rebuilds the tabs and their indicators in initSecondPart, selects the
 * first tab, and keeps the left and right arrows in step with the scroll position. The view is
 * built once and rehosted in a new container on each onCreateView, and parttype survives
 * recreation through the saved state.
 */
package com.ellavel.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.ellavel.app.ShareApplication;
import com.ellavel.datasource.DNDataSource;
import com.ellavel.entity.part;
import com.ellavel.exceptions.DataException;
import com.ellavel.sjbl.R;
import com.ellavel.view.SecondScrollView;
import com.utils.PerfHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZlFragment extends Fragment{
	/**
	 * Bundle key under which parttype is saved and restored.
	 */
	private static final String KEY_CONTENT = "PartFragment:parttype";
	
	public static ZlFragment newInstance( String part) {
		ZlFragment tf = new ZlFragment();
		tf.init(part);
		return tf;
	}
	String parttype;
	/**
	 * Sets the part type that the saved state and every ZlListFragment from initFragment read.
	 */
	public void init(String part){
		this.parttype = part;
	}
	public ZlFragment(){
		// Fires the request on a plain thread as soon as the object is constructed. The return
		// value is discarded, and any failure is only printed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// the application's resources: the fragment is not attached yet
					DNDataSource.list_FromNET(ShareApplication.mApp.getResources().getString(R.string.zl_url), "0", 0, 10,parttype,false);
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * 这个对应的是专栏
	 */
	public List<part> ParserArticleList(String json) throws Exception {
		// Each list element becomes one tab entry: id goes to part_sa, title to part_name, and
		// every entry is typed zl.
		List<part> parts = new ArrayList<part>();
		System.out.println("专栏:"+json);
		JSONObject jsonobj = new JSONObject(json);
		// A code of 0 throws DataException with the server's msg. Without a code field, parsing
		// simply continues.
		if (jsonobj.has("code")) {
			int code = jsonobj.getInt("code");
			if (code == 0) {
				throw new DataException(jsonobj.getString("msg"));
			}
		}
		part o = null;
		System.out.println("qingq:"+json);
		JSONArray jsonay = jsonobj.getJSONArray("list");
		int count = jsonay.length();
		System.out.println("count1:"+count);
			for (int i = 0; i < count; i++) {
				 o = new part();
				JSONObject obj = jsonay.getJSONObject(i);
				o.part_sa = obj.getString("id");
				o.part_name = obj.getString("title");
				o.part_type = "zl";
				parts.add(o);
			}
		return parts;
	}
	LinearLayout containers;
	FavoritSecondView main_view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup view,Bundle savedInstanceState) {
		// The saved value is used only when init was not called, as happens when the system
		// recreates the fragment through its no-argument constructor.
		if (parttype == null && savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
			parttype = savedInstanceState.getString(KEY_CONTENT);
		}	
		// main_view is kept across view recreations so the tabs are not rebuilt. A view can have
		// only one parent, so the old container is emptied before main_view joins a fresh one;
		// otherwise addView would throw.
		if(main_view==null){
			main_view = new FavoritSecondView(getActivity());
			containers = new LinearLayout(getActivity());
			containers.addView(main_view);
		}else{
			if(containers!=null)containers.removeAllViews();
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
	public class FavoritSecondView extends SecondScrollView{

		public FavoritSecondView(Context context) {
			super(context);
		}
		@Override
		public void initSecondPart() {
			// Both strips are cleared and content is detached before rebuilding, so repeated calls
			// do not stack duplicate tabs or a second content view.
			second_items = (LinearLayout) findViewById(com.ellavel.wb.R.id.second_items);
			second_move_items = (LinearLayout) findViewById(com.ellavel.wb.R.id.move_items);
			boolean isfirst = true;
			second_move_items.removeAllViews();
			second_items.removeAllViews();
			removeView(content);
			parts = getParts();
			int count = parts.size();
			if(count!=0){
				// Every part is typed zl, so the content id is the absolute hash of "zl". content
				// sits below second_layout and is re-added only when there is at least one part.
				content_id = Math.abs(parts.get(0).part_type.hashCode());
				content.setId(content_id);
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
				rl.addRule(RelativeLayout.BELOW, com.ellavel.wb.R.id.second_layout);
				content.setLayoutParams(rl);
				addView(content);
				test_frag = new Fragment[count];
				for (int i = 0; i < count; i++) {
					View v = this.getItem(i, parts.get(i));
					System.out.println("是不是哦......."+parts.get(i).part_name);
					// The tag is the column id, a #, then the index, as in id#0; changePart
					// compares these tags to detect a tap on the selected tab.
					v.setTag(parts.get(i).part_sa + "#" + i);
					// The first tab is selected, loading its fragment through changePart, before
					// it is added to the strip.
					if (isfirst) {
						changePart(v);
						isfirst = false;
					}
					second_items.addView(v);
					v.setOnClickListener(this);
					// Each indicator takes its tab's measured width and fills the strip height
					// through getInit_Secondlayoutparam. Indicators are tagged by index alone and
					// stay hidden except the one tagged 0.
					v.measure(init_w, init_h);
					int width = v.getMeasuredWidth();
					int height = v.getMeasuredHeight();
					init_layoutparam = this.getInit_Secondlayoutparam(width,
							height);
					View v_Move = this.getItem_move(i, parts.get(i));
					v_Move.setLayoutParams(init_layoutparam);
					v_Move.setTag(i + "");
					v_Move.setVisibility(View.INVISIBLE);
					second_move_items.addView(v_Move);
				}
				old_move_item = second_move_items.findViewWithTag("0");
				if (old_move_item != null)
					old_move_item.setVisibility(View.VISIBLE);
				final GestureDetector mGestureDetector = new GestureDetector(
						new GestureDetector.SimpleOnGestureListener() {
							@Override
							public boolean onScroll(MotionEvent e1,
									MotionEvent e2, float distanceX,
									float distanceY) {
								// At the right end only the right arrow is hidden. At scroll 0 the
								// left arrow is hidden and the right one shown. Anywhere in
								// between, both are shown.
								if (second_items.getWidth() == second_content
										.getScrollX()
										+ second_content.getWidth()) {
									second_right.setVisibility(View.INVISIBLE);
								} else if (second_content.getScrollX() == 0) {
									second_left.setVisibility(View.INVISIBLE);
									second_right.setVisibility(View.VISIBLE);
								} else {
									second_left.setVisibility(View.VISIBLE);
									second_right.setVisibility(View.VISIBLE);
								}
								return super.onScroll(e1, e2, distanceX,
										distanceY);
							}
						});
				second_content.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						mGestureDetector.onTouchEvent(event);
						// Returning false lets second_content keep handling the touch, so the
						// detector only watches the scroll.
						return false;
					}
				});
			}
		}

		@Override
		public void onFinishInflate() {
			// Both flags are set before the parent's onFinishInflate runs.
			this.setsecond_HasAnimation(false);
			this.setsecond_Canscroll(true);
			super.onFinishInflate();
		}

		@Override
		public LinearLayout.LayoutParams getInit_Secondlayoutparam(int w, int h) {
			// h is ignored, so every indicator fills the parent height.
			return new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.FILL_PARENT);
		}

		@Override
		public View getItem(int index, part info) {
			TextView vi = (TextView) LayoutInflater.from(this.getContext())
					.inflate(R.layout.second_text_zl, null);
				vi.setText(info.part_name);
				vi.setGravity(Gravity.CENTER);
			vi.setPadding(20, 7, 20, 5);
			return vi;
		}

		@Override
		public View getItem_move(int index, part info) {
			ImageView ll = new ImageView(getContext());
				ll.setBackgroundResource(R.drawable.second_banner_move_o);
			return ll;
		}

		@Override
		public void setScrollContentParam(RelativeLayout.LayoutParams rlp) {
			super.setScrollContentParam(rlp);
		}

		@Override
		public List<part> getParts() {
			List<part> parts = new ArrayList<part>();
			try {
				// On any read or parse failure the error is printed and the empty list is
				// returned, which makes initSecondPart build no tabs.
				parts = ParserArticleList(PerfHelper.getStringData("parts"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return parts;
		}

		@Override
		public void changePart(View current) {
			((TextView) current).setTextColor(getResources().getColor(android.R.color.black));
			// The new tab turns black and the previous one returns to the column colour. When the
			// tags match, as on a second tap of the selected tab, old_item is kept and no fragment
			// is loaded.
			if(old_item!=null)
				((TextView) old_item).setTextColor(getResources().getColor(com.ellavel.sjbl.R.color.second_color_zl));
			if (old_item != null && current.getTag().equals(old_item.getTag())) {
			} else {
				old_item = current;
				changeFragment(current);
			}
		}
		@Override
		public Fragment initFragment(int index, String fragmentinfo) {
			// Each tab's fragment gets the string passed in as fragmentinfo plus this fragment's
			// parttype.
			return ZlListFragment.newInstance(fragmentinfo, parttype);
		}
	}
}
