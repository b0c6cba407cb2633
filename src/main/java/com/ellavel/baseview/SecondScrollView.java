/*
 * The constructor inflates the strip and content, then calls onFinishInflate, which runs
 * initSecondPart. That step clears every child, gives the content an id from the first part's type
 * and re-adds content and strip through addLayout. It then builds the tabs and clicks the first
 * one. A click runs changePart, which restyles the tab and swaps fragments through the support
 * FragmentManager, then moves the marker. The context must therefore be a FragmentActivity.
 */
package com.ellavel.baseview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ellavel.entity.part;
import com.ellavel.wb.R;

import java.util.List;

/**
 * A strip of tabs, one per part, above a content area. Tab i carries the tag "part_sa#i"; under
 * it a move item i marks the selected tab. Picking a tab shows its fragment, made once by
 * initFragment, in the content area. The view is built in code, so its constructor runs
 * onFinishInflate itself.
 */
public abstract class SecondScrollView extends RelativeLayout implements View.OnClickListener {
	public View secondscroll;
	public View content;
	public HorizontalScrollView second_content;
	public LinearLayout second_items;
	public LinearLayout second_move_items;
	public View second_left;
	public View second_right;
	public View old_item;
	public View old_move_item;
	public List<part> parts;
	public Fragment[] all_frag;
	public int content_id;
	public boolean hasAnimation;
	public boolean second_canscroll;
	public int init_w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	public int init_h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	public LinearLayout.LayoutParams init_layoutparam;

	public SecondScrollView(Context context) {
		this(context, R.layout.secondscroll, R.layout.second_content);
	}

	/**
	 * getParts, getItem and initFragment can run from here through onFinishInflate, before a
	 * subclass's own constructor body and field initialisers have run.
	 */
	protected SecondScrollView(Context context, int strip_layout, int content_layout) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		secondscroll = inflater.inflate(strip_layout, this, false);
		content = inflater.inflate(content_layout, this, false);
		second_content = (HorizontalScrollView) secondscroll.findViewById(R.id.second_content);
		second_left = secondscroll.findViewById(R.id.second_left);
		second_right = secondscroll.findViewById(R.id.second_rigth);
		addView(secondscroll);
		onFinishInflate();
	}

	public abstract List<part> getParts();

	public abstract View getItem(int index, part info);

	public abstract View getItem_move(int index, part info);

	public abstract Fragment initFragment(int index, String fragmentinfo);

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		initSecondPart();
	}

	public void setsecond_HasAnimation(boolean hasAnimation) {
		this.hasAnimation = hasAnimation;
	}

	public void setsecond_Canscroll(boolean canscroll) {
		this.second_canscroll = canscroll;
	}

	/** Builds the tabs and move items from getParts() and selects the first tab. */
	public void initSecondPart() {
		second_items = (LinearLayout) secondscroll.findViewById(R.id.second_items);
		second_move_items = (LinearLayout) secondscroll.findViewById(R.id.move_items);
		second_move_items.removeAllViews();
		second_items.removeAllViews();
		// Clears the view itself as well, so the strip added by the constructor is not doubled
		// when addLayout adds it back.
		removeAllViews();
		parts = getParts();
		int count = parts.size();
		if (count > 0) {
			// The content area needs an id for the fragment transaction to target; it is taken
			// from the first part's type, so it is only set when there is at least one part.
			content_id = Math.abs(parts.get(0).part_type.hashCode());
			content.setId(content_id);
		}
		addLayout();
		all_frag = new Fragment[count];
		for (int i = 0; i < count; i++) {
			View v = getItem(i, parts.get(i));
			// The tag is how showFragment and onClick find the index: part_sa "news" at index 2
			// gives "news#2".
			v.setTag(parts.get(i).part_sa + "#" + i);
			second_items.addView(v);
			v.setOnClickListener(this);
			// At construction hasAnimation still holds its default false, so move items are built
			// only when initSecondPart runs again after setsecond_HasAnimation(true).
			if (hasAnimation) {
				// Unspecified specs let the tab report its natural size, which then sets the width
				// of its move item.
				v.measure(init_w, init_h);
				init_layoutparam = getInit_Secondlayoutparam(v.getMeasuredWidth(), v.getMeasuredHeight());
				View v_Move = getItem_move(i, parts.get(i));
				v_Move.setLayoutParams(init_layoutparam);
				v_Move.setTag(i + "");
				v_Move.setVisibility(View.INVISIBLE);
				second_move_items.addView(v_Move);
			}
		}
		if (count > 0) {
			onClick(second_items.getChildAt(0));
		}
	}

	/** The content fills the space below the strip. */
	public void addLayout() {
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Content is added before the strip, so the strip is drawn on top of it.
		rl.addRule(RelativeLayout.BELOW, R.id.second_layout);
		content.setLayoutParams(rl);
		addView(content);
		RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		rl1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		secondscroll.setLayoutParams(rl1);
		addView(secondscroll);
	}

	public LinearLayout.LayoutParams getInit_Secondlayoutparam(int w, int h) {
		// Only the width is used: the move item spans its tab's width and the full height of its
		// row.
		return new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
	}

	public void changeStyle(View current) {
		if (old_item != null) {
			old_item.setSelected(false);
		}
		current.setSelected(true);
	}

	/** Selects the tab and shows its fragment in the content area. */
	public void changePart(View current) {
		// Clicking the selected tab again does nothing here, so no second transaction is
		// committed.
		if (current == old_item) {
			return;
		}
		changeStyle(current);
		old_item = current;
		showFragment(all_frag, current);
	}

	/** Puts the fragment of tab current, made once into frags, into the content area. */
	protected void showFragment(Fragment[] frags, View current) {
		String[] tag = current.getTag().toString().split("#");
		// Continuing the example, "news#2" splits into "news" and "2", so slot 2 is filled by
		// initFragment(2, "news") the first time only.
		int index = Integer.parseInt(tag[1]);
		if (frags[index] == null) {
			frags[index] = initFragment(index, tag[0]);
		}
		((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
				.replace(content_id, frags[index]).commit();
	}

	@Override
	public void onClick(View v) {
		changePart(v);
		if (hasAnimation) {
			// Move items are tagged with the bare index, so the part after '#' in the tab's tag
			// finds the one under it.
			View move = second_move_items.findViewWithTag(v.getTag().toString().split("#")[1]);
			if (move != null && move != old_move_item) {
				if (old_move_item != null) {
					old_move_item.setVisibility(View.INVISIBLE);
				}
				move.setVisibility(View.VISIBLE);
				old_move_item = move;
			}
		}
	}
}
