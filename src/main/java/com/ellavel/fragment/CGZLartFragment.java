/*
 * Shows a row of tabs, one per record in the local "part_list" table whose part_type matches
 * parttype, above a ViewPager with one PicListFragment page per tab. FavoritSecondView builds the
 * tab row and the pager. Tapping a tab goes through changePart to move the pager. Swiping to a
 * page calls onClick on the tab at the same index, so the two stay in step. Page fragments are
 * cached by position in hashMap on the outer fragment, and parttype is kept across state saves
 * under KEY_CONTENT.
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

public class CGZLartFragment extends Fragment {

    /**
     * Bundle key under which parttype is saved and from which it is read back in onCreateView.
     */
    private static final String KEY_CONTENT = "PartFragment:parttype";
    LinearLayout containers;
    ImageDetailViewPager mViewPager;
    /**
     * Built once and kept for the fragment's lifetime, so the same tab-and-pager view is reused
     * each time onCreateView runs again.
     */
    FavoritSecondView main_view;
    String parttype;
    boolean isfirst = true;

    public static CGZLartFragment newInstance(String type) {
        CGZLartFragment tf = new CGZLartFragment();
        tf.init(type);
        return tf;
    }

    public void init(String type) {
        this.parttype = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup view, Bundle savedInstanceState) {
        // A value set through newInstance wins; the saved one is used only when parttype is still
        // null after re-creation.
        if (parttype == null && savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
            parttype = savedInstanceState.getString(KEY_CONTENT);
        }
        if (main_view == null) {
            main_view = new FavoritSecondView(getActivity());
            containers = new LinearLayout(getActivity());
            containers.addView(main_view);
        } else {
            // A view can have only one parent, so main_view is detached from the previous wrapper
            // before it is added to a new one; otherwise addView would throw
            // IllegalStateException.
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
        LinearLayout.LayoutParams lp;

        public FavoritSecondView(Context context) {
            super(context);
        }

        /**
         * Rebuilds the tab strip from scratch: it clears both item rows and this view, reloads
         * parts, re-adds content and the strip, then adds one tab per part. It throws on an empty
         * part list, because parts.get(0) is read before the loop.
         */
        @Override
        public void initSecondPart() {
            second_items = (LinearLayout) secondscroll.findViewById(R.id.second_items);
            second_move_items = (LinearLayout) secondscroll.findViewById(R.id.move_items);
            second_move_items.removeAllViews();
            second_items.removeAllViews();
            removeAllViews();
            parts = getParts();
            int count = parts.size();
            // The content container's id comes from the first part's type hash, made non-negative
            // with abs.
            content_id = Math.abs(parts.get(0).part_type.hashCode());
            content.setId(content_id);
            addLayout();
            all_frag = new Fragment[count];
            boolean isfirst = true;
            for (int i = 0; i < count; i++) {
                View v = getItem(i, parts.get(i));
                // The tag is "part_sa#index", for example "news#2", and changePart reads the index
                // back from it.
                v.setTag(parts.get(i).part_sa + "#" + i);
                // Only the first tab is selected here, which styles it and points old_item at it
                // before any click.
                if (isfirst) {
                    changePart(v);
                    isfirst = false;
                }
                second_items.addView(v);
                v.setOnClickListener(this);
                // Each tab gets a matching indicator view in second_move_items, tagged with its
                // index as a string and hidden until selected.
                if (hasAnimation) {
                    v.measure(init_w, init_h);
                    int width = v.getMeasuredWidth();
                    int height = v.getMeasuredHeight();
                    init_layoutparam = getInit_Secondlayoutparam(width, height);
                    // 初始化move标签
                    View v_Move = getItem_move(i, parts.get(i));
                    v_Move.setLayoutParams(init_layoutparam);
                    v_Move.setTag(i + "");
                    v_Move.setVisibility(View.INVISIBLE);
                    second_move_items.addView(v_Move);
                }
            }
            // Only the indicator tagged "0" is made visible, matching the first tab chosen above.
            old_move_item = second_move_items.findViewWithTag("0");
            if (old_move_item != null) {
                old_move_item.setVisibility(View.VISIBLE);
            }
            if (second_canscroll) {
                final GestureDetector mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        // Hides the right arrow when the strip is scrolled to its end, where
                        // scrollX plus visible width equals the strip width. It hides the left
                        // arrow at scrollX 0 and shows both in between.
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
                second_content.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        mGestureDetector.onTouchEvent(arg1);
                        // Returning false leaves the touch unconsumed, so second_content still
                        // scrolls normally while the detector only watches.
                        return false;
                    }
                });
            }
        }

        /**
         * Puts content below R.id.second_layout and pins secondscroll to the top. Because
         * secondscroll is added after content, RelativeLayout draws it on top where they overlap.
         */
        @Override
        public void addLayout() {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            rl.addRule(RelativeLayout.BELOW, R.id.second_layout);
            content.setLayoutParams(rl);
            addView(content);
            RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            rl1.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            secondscroll.setLayoutParams(rl1);
            addView(secondscroll);
        }

        @Override
        public void changePart(View current) {
            changeStyle(current);
            old_item = current;
            // Takes the index after '#' in the tag: "news#2" gives 2.
            int c = Integer.parseInt(current.getTag().toString().split("#")[1]);
            // mViewPager stays null until onFinishInflate assigns it, so a selection made before
            // then only restyles the tab.
            if (mViewPager != null) {
                mViewPager.setCurrentItem(c, true);
            }
        }

        @Override
        public void onFinishInflate() {
            setsecond_HasAnimation(true);
            setsecond_Canscroll(false);
            // Each tab takes an equal share of the stored phone width: 720 px with 4 parts gives
            // 180 px. With no parts this division throws.
            int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) / getParts().size();
            // lp is built before super.onFinishInflate() so that any tab or indicator created from
            // then on gets this width; getItem and getInit_Secondlayoutparam both return it.
            lp = new LinearLayout.LayoutParams(w, LayoutParams.MATCH_PARENT);
            super.onFinishInflate();
            mViewPager = (ImageDetailViewPager) content.findViewById(com.ellavel.sjbl.R.id.view_pager);
            // getParts() runs a fresh database query on each call, so the adapter's list and count
            // come from their own queries.
            FragmentAdapter apa = new FragmentAdapter(getFragmentManager(), getParts().size(), getParts());
            mViewPager.setAdapter(apa);
            // Keeps one page on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(1);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                    // Moves the tab selection to follow a swipe. This relies on second_items
                    // holding the tabs in the same order as parts.
                    onClick(second_items.getChildAt(arg0));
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
            TextView vi = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.second_text, null);
            vi.setText(info.part_name);
            vi.setGravity(Gravity.CENTER);
            vi.setLayoutParams(lp);
            return vi;
        }

        /**
         * Returns the shared tab params, so each indicator takes a tab's width whatever size was
         * measured.
         */
        @Override
        public LinearLayout.LayoutParams getInit_Secondlayoutparam(int w, int h) {
            return lp;
        }

        @Override
        public View getItem_move(int index, part info) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // Index 0 gets a different drawable from all later indicators.
            if (index == 0) {
                iv.setImageResource(com.ellavel.sjbl.R.drawable.second_banner_move_o);
            } else {
                iv.setImageResource(com.ellavel.sjbl.R.drawable.second_banner_move);
            }
            return iv;
        }

        @Override
        public void changeStyle(View current) {
            ((TextView) current).setTextColor(Color.parseColor("#ffffff"));
            // old_item is null before the first selection, so only the current tab is coloured
            // then.
            if (old_item != null) {
                ((TextView) old_item).setTextColor(Color.parseColor("#ffffff"));
            }
            if (old_item != null && current.getTag().equals(old_item.getTag())) {

            } else {

            }
        }

        @Override
        public List<part> getParts() {
            // If the query throws, the error is printed and an empty list is returned, so callers
            // see no parts rather than an exception.
            List<part> parts = new ArrayList<part>();
            try {
                parts = DBHelper.getDBHelper().select("part_list", part.class, "part_type='" + parttype + "'", 0,
                        100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return parts;
        }

        /**
         * Builds a SinglerListFragment for the given info together with this fragment's parttype.
         */
        @Override
        public Fragment initFragment(int index, String fragmentinfo) {
            Fragment f = null;
            if (index == 0) {
                f = SinglerListFragment.newInstance(fragmentinfo, parttype);
            } else
                f = SinglerListFragment.newInstance(fragmentinfo, parttype);
            return f;
        }
    }

    /**
     * Page fragments keyed by pager position. Once a position is filled, every later getItem call
     * returns that same instance.
     */
    public HashMap<Integer, Fragment> hashMap = new HashMap<Integer, Fragment>();

    public class FragmentAdapter extends FragmentStatePagerAdapter {
        private final int mSize;
        private final List<part> part;

        public FragmentAdapter(FragmentManager fm, int size, List<part> parts) {
            super(fm);
            mSize = size;
            part = parts;
        }

        @Override
        public int getCount() {
            return mSize;
        }

        /**
         * Creates a PicListFragment from the part's part_sa and parttype the first time a position
         * is requested, then serves it from hashMap.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (hashMap.get(position) == null)
                    hashMap.put(position, PicListFragment.newInstance(part.get(position).part_sa, parttype));

            } else {
                if (hashMap.get(position) == null)
                    hashMap.put(position, PicListFragment.newInstance(part.get(position).part_sa, parttype));
            }
            return hashMap.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Any exception from removing a page is printed and swallowed, so paging carries on.
            try {
                super.destroyItem(container, position, object);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
