/*
 * Hosts one of four content pages in content_frame and lets the user switch among them through a
 * dropdown opened from the title bar. Picking a row in the popup sets mContent, the title and
 * nowpar (the page names the next popup lists), then asks switchContent to swap the fragment after
 * a 300 ms delay. onSaveInstanceState saves the shown page, title, nowpar and oldposition, and
 * onCreate reads them back, so the same page and menu return after the activity is recreated. Taps
 * on the two image views routed through things open the image in a dialog.
 */
package com.ellavel.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.fragment.ANPartFragment;
import com.ellavel.fragment.CGZLartFragment;
import com.ellavel.fragment.CurrentHomeActivity;
import com.ellavel.fragment.Main_KanwuFragment;
import com.ellavel.fragment.WSYFragment;
import com.ellavel.sjbl.R;

import java.util.HashMap;
import java.util.Map;

public class MyMainActivity extends CurrentHomeActivity {

	private PopupWindow popupWindow;
	ListView menu_list;// 菜单按钮集合
	private FrameLayout layout;
	private TextView title_home;
	private ImageView title_home_mar;
	private View menu_listview;
	private Fragment mContent = null;
	public static Fragment frag = null;
	Map<String, String> part_fragmentId;
	ColorStateList csl_r;
	ColorStateList csl_n;
	public Fragment[] all_frag;
	Dialog dialog;
	/**
	 * Index of the page shown: 0 精选, 1 杂志, 2 出国指南, 3 微声音. It starts at 0 because onCreate shows
	 * ANPartFragment "jh" by default.
	 */
	int oldposition = 0;
	public Fragment result = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_me);

		if (savedInstanceState != null) {
			mContent = getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");
		}
		if (mContent == null) {
			mContent = ANPartFragment.newInstance("jh");
		}
		// A restored page is already in content_frame; replacing it with itself would drop it.
		if (!mContent.isAdded())
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, mContent).commit();
		all_frag = new Fragment[5];// 保存fragment;
		// findview resets nowpar to part1, so the saved values must be read after it to override
		// that default.
		findview();
		// The restored page keeps its title, its menu and its position.
		if (savedInstanceState != null) {
			title_home.setText(savedInstanceState.getString("title"));
			nowpar = savedInstanceState.getStringArray("nowpar");
			oldposition = savedInstanceState.getInt("oldposition");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// A page picked less than 300 ms ago is put in place now, so that it is the one saved.
		if (!mContent.isAdded())
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, mContent).commitAllowingStateLoss();
		// Applies the commit above at once, because putFragment needs mContent to be attached to
		// the fragment manager.
		getSupportFragmentManager().executePendingTransactions();
		super.onSaveInstanceState(outState);
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
		outState.putString("title", title_home.getText().toString());
		outState.putStringArray("nowpar", nowpar);
		outState.putInt("oldposition", oldposition);
	}

	// 通过改变Fragment轮换页面
	public void switchContent(final Fragment fragment, final int position) {
		// Picking the page already shown makes no transaction. For example, oldposition is 0 at
		// start, so choosing 精选 does nothing.
		if (oldposition == position) {
			return;
		} else {
			// oldposition changes at once rather than after the delay, so a second pick of the
			// same row within 300 ms is also ignored.
			oldposition = position;
		}
		// The Handler is bound to the calling thread's looper, here the UI thread, so the delayed
		// transaction runs there.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				// Skipped when the page was put in place as the state was saved, or the screen is
				// going away.
				if (!fragment.isAdded() && !isFinishing() && !isChangingConfigurations())
					ft.replace(R.id.content_frame, fragment).commit();
				switch (position) {
				default:
					break;
				}
			}
		}, 300);
	}

	@Override
	public void things(View view) {
		// Only the two image views react. The view's tag is the key mImageWorker uses to load the
		// image into a dialog that closes when the image is tapped.
		if (view.getId() == R.id.wb_myimageview_img
				|| view.getId() == R.id.wb_retweeted__myimageview_img) {
			View _view = LayoutInflater.from(this).inflate(
					com.ellavel.wb.R.layout.image, null);
			ImageView image = (ImageView) _view
					.findViewById(com.ellavel.wb.R.id.imageview);
			dialog = new Dialog(this, com.ellavel.wb.R.style.c_dialog);
			dialog.setContentView(_view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.show();
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			ShareApplication.mImageWorker.loadImage(view.getTag(), image);
		}

	}

	/**
	 * Binds the title bar and the menu list and starts nowpar as part1, the menu for the default
	 * 精选 page. It must run after setContentView, since every view is looked up in that layout.
	 */
	public void findview() {
		// 初始化
		nowpar = part1;
		part_fragmentId = new HashMap<String, String>();
		csl_r = this.getResources().getColorStateList(R.color.list_item_title_r);
		csl_n = this.getResources()
		.getColorStateList(R.color.list_item_title_n);
		menu_listview = findViewById(R.id.main_menu_listview);
		menu_list = (ListView) findViewById(R.id.main_menu_list);
		menu_list.setAdapter(new main_menu_adapter(part1));
		title_home = (TextView) findViewById(R.id.title_home);
		title_home_mar = (ImageView) findViewById(R.id.title_home_mar);
		findViewById(R.id.title_home_view).setOnClickListener(listener);
		findViewById(R.id.title_setting).setOnClickListener(listener);
		menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}
		});

	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// title_setting opens SettingActivty with a slide-in animation.
			if (id == R.id.title_setting) {
				Intent it = new Intent(MyMainActivity.this, SettingActivty.class);
				startActivity(it);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.sink_out);
			} else if (id == R.id.title_home_view) {
				int x, y;
				x = 0;
				// The popup is placed at the left edge, one and a half title-bar heights down plus
				// 2 px. For example, a bottom of 60 gives y = 90 + 2 = 92.
				y = v.getBottom() * 3 / 2;
				showPopupWindow(x, y + 2);
			}
		}
	};

	/**
	 * 数据适配器
	 */
	class main_menu_adapter extends BaseAdapter {
		/**
		 * One row per string in part, in order. Every row gets the csl_n colors.
		 */
		String[] part;

		public main_menu_adapter(String[] part) {
			this.part = part;
		}

		@Override
		public int getCount() {
			return part.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the list offers one, so only the text and color change
			// per position.
			if (convertView == null)
				convertView = LayoutInflater.from(MyMainActivity.this).inflate(
						R.layout.menu_list_item, null);
			TextView text = (TextView) convertView
					.findViewById(R.id.menu_item_text);
			text.setText(part[position]);
			text.setTextColor(csl_n);
			return convertView;
		}
	}

	/**
	 * Each array lists the three pages other than the one shown: part1 goes with 精选, part2 with
	 * 杂志, part3 with 出国指南 and part4 with 微声音.
	 */
	String[] part1 = { "杂志", "出国指南", "微声音" };
	String[] part2 = { "精选", "出国指南", "微声音" };
	String[] part3 = { "精选", "杂志", "微声音" };
	String[] part4 = { "精选", "杂志", "出国指南" };
	String[] nowpar = null;// 目前显示菜单列

	/**
	 * 展示整个下拉框
	 * 
	 * @param x
	 * @param y
	 */
	public void showPopupWindow(int x, int y) {
		// Each call builds a new layout, list and PopupWindow and repoints menu_list at the
		// popup's list, whose rows come from nowpar.
		layout = (FrameLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog, null);

		menu_list = (ListView) layout.findViewById(R.id.lv_dialog);
		menu_list.setAdapter(new main_menu_adapter(nowpar));
		popupWindow = new PopupWindow(MyMainActivity.this);
		// A background drawable is set so that touches outside the 150 x 230 pixel window close
		// it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(150);
		popupWindow.setHeight(230);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.showAtLocation(
				(View) MyMainActivity.this.findViewById(com.ellavel.wb.R.id.mainroot),
				Gravity.TOP | Gravity.LEFT, x, y);
		// The title arrow shows its close state while the popup is open and returns to open when a
		// row is picked.
		title_home_mar.setBackgroundResource(R.drawable.main_title_menu_close);
		menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int posi, long id) {
				title_home_mar
						.setBackgroundResource(R.drawable.main_title_menu_open);
				TextView text = (TextView) view
						.findViewById(R.id.menu_item_text);
				// The row's text picks the page, not its index, because row order changes with
				// nowpar. For example, index 1 is 出国指南 under part2 but 杂志 under part3.
				String menu = text.getText().toString();
				if (menu.equals("精选")) {
					mContent = ANPartFragment.newInstance("jh");
					title_home.setText(menu);
					nowpar = part1;
					switchContent(mContent, 0);
				} else if (menu.equals("杂志")) {
					mContent = Main_KanwuFragment.newInstance(new Handler());
					title_home.setText(menu);
					nowpar = part2;
					switchContent(mContent, 1);
				} else if (menu.equals("出国指南")) {
					mContent = CGZLartFragment.newInstance("cg");
					// 出国指南 is shown on two lines in the title.
					title_home.setText("出国\n指南");
					nowpar = part3;
					switchContent(mContent, 2);
				} else if (menu.equals("微声音")) {
					mContent = WSYFragment.newInstance("wsy");
					title_home.setText(menu);
					nowpar = part4;
					switchContent(mContent, 3);
				}
				// The popup is dismissed after the switch is scheduled. The field is cleared, and
				// showPopupWindow builds a new popup on the next tap.
				popupWindow.dismiss();
				popupWindow = null;
			}
		});

	}

}
