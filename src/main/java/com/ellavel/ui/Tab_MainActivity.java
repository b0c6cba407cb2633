/*
 * Hosts four child activities in a TabHost and switches between them through a menu that slides
 * down under the title bar. Tapping the title toggles the menu with 400 ms slide animations.
 * Picking an item hides the menu, updates the title, and refills the menu with the other three
 * sections. It then calls setCheckedId, which selects the matching tab by its tag. initdata must
 * run before any tab switch because it creates mTabHost. The Back key either asks before finishing
 * and stopping the statistics service, or finishes at once, depending on a boolean resource.
 */
package com.ellavel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ellavel.apptime.AppTimeStatisticsService;
import com.ellavel.baseui.BaseMainActivity;
import com.ellavel.sjbl.R;

public class Tab_MainActivity extends BaseMainActivity implements
		OnClickListener {
	public ImageView m_OldMoveView;
	public ImageView m_MoveView[];
	public static final String INIT_PART = "init_part";
	private Context context;

	/**
	 * Slides the menu in from one of its own heights above (Y fraction -1.0) down to its place
	 * (0.0); top_ta_out below runs the same path in reverse, and both get their duration in
	 * onCreate.
	 */
	TranslateAnimation top_ta_in = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
	TranslateAnimation top_ta_out = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
	ListView menu_list;
	ImageView m_Oldclick;
	ColorStateList csl_r;
	ColorStateList csl_n;
	private TextView title_home;
	private ImageView title_home_mar;
	private View menu_listview;
	/**
	 * Handles the settings button, which opens SettingActivty with a slide transition, and the
	 * title area, which toggles the menu according to its current visibility.
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.title_setting) {
				Intent it = new Intent(context, SettingActivty.class);
				startActivity(it);
				Tab_MainActivity.this.overridePendingTransition(
						R.anim.slide_right_in, R.anim.sink_out);
			} else if (id == R.id.title_home_view) {
				if (menu_listview.getVisibility() == View.VISIBLE) {
					menu_listview.startAnimation(top_ta_out);
					// top_ta_out is one shared object whose listener the menu's item-click handler
					// also replaces, so each path sets its own listener every time it starts the
					// animation.
					top_ta_out
							.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {

								}

								@Override
								public void onAnimationRepeat(Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {
									// The menu is hidden only once the slide-out ends, so it stays
									// drawn while it moves; the icon then switches to its "open"
									// image.
									menu_listview.setVisibility(View.GONE);
									title_home_mar
											.setBackgroundResource(R.drawable.main_title_menu_open);

								}
							});
				} else {
					menu_listview.startAnimation(top_ta_in);
					top_ta_in
							.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
									// A view that is GONE is not drawn, so it is made visible as
									// soon as the slide-in starts rather than at its end.
									menu_listview.setVisibility(View.VISIBLE);
								}

								@Override
								public void onAnimationRepeat(Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {
									menu_listview.setVisibility(View.VISIBLE);
									title_home_mar
											.setBackgroundResource(R.drawable.main_title_menu_close);
								}
							});
				}
			}
		}
	};
	/**
	 * Each array lists the three sections other than the current one, indexed like setCheckedId:
	 * part1 omits section 0, part2 omits section 1, and so on. Choosing "杂志" (index 1) therefore
	 * loads part2, which no longer offers it.
	 */
	String[] part1 = { "杂志", "出国指南", "微声音" };
	String[] part2 = { "精选", "出国指南", "微声音" };
	String[] part3 = { "精选", "杂志", "微声音" };
	String[] part4 = { "精选", "杂志", "出国指南" };

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which also has to run before any
		// findViewById in initdata and findview.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.ellavel.wb.R.layout.activity_main);
		context = this;
		top_ta_in.setDuration(400);
		top_ta_out.setDuration(400);
		initdata();

		onClick(findViewById(R.drawable.part_title_1));
		findview();
	}

	@Override
	protected void onPause() {
		// Applies the transition pair held in AnimCommon only when both resource ids are nonzero,
		// then clears them right after use.
		if (AnimCommon.in != 0 && AnimCommon.out != 0) {
			super.overridePendingTransition(AnimCommon.in, AnimCommon.out);
			AnimCommon.clear();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	public void findview() {
		csl_r = getResources().getColorStateList(R.color.list_item_title_r);
		csl_n = getResources().getColorStateList(R.color.list_item_title_n);

		menu_listview = findViewById(R.id.main_menu_listview);
		menu_list = (ListView) findViewById(R.id.main_menu_list);
		// The menu starts with part1, which matches the first tab added in initdata ("202", index
		// 0).
		menu_list.setAdapter(new main_menu_adapter(part1));

		title_home = (TextView) findViewById(R.id.title_home);
		title_home_mar = (ImageView) findViewById(R.id.title_home_mar);
		findViewById(R.id.title_home_view).setOnClickListener(listener);
		findViewById(R.id.title_setting).setOnClickListener(listener);
		menu_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				menu_listview.startAnimation(top_ta_out);
				top_ta_out.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						menu_listview.setVisibility(View.GONE);
						title_home_mar
								.setBackgroundResource(R.drawable.main_title_menu_open);
						// The choice is read from the label text of the tapped row, not from its
						// position, because row order differs between the four arrays. "出国指南" is
						// shown on two lines in the title, while the other labels are shown as
						// they are.
						String menu = ((TextView) view
								.findViewById(R.id.menu_item_text)).getText()
								.toString();
						if (menu.equals("精选")) {
							title_home.setText(menu);
							menu_list
									.setAdapter(new main_menu_adapter(part1));
							setCheckedId(0);
						} else if (menu.equals("杂志")) {
							title_home.setText(menu);
							menu_list
									.setAdapter(new main_menu_adapter(part2));
							setCheckedId(1);
						} else if (menu.equals("出国指南")) {
							title_home.setText("出国\n指南");
							menu_list
									.setAdapter(new main_menu_adapter(part3));
							setCheckedId(2);
						} else if (menu.equals("微声音")) {
							title_home.setText(menu);
							menu_list
									.setAdapter(new main_menu_adapter(part4));
							setCheckedId(3);
						}

					}
				});
			}
		});
	}

	class main_menu_adapter extends BaseAdapter {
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
			if (convertView == null) {
				// Inflates a row only when the list has none to recycle, then always resets the
				// text and colour because a recycled row still holds its previous values.
				convertView = LayoutInflater.from(
						Tab_MainActivity.this).inflate(
						R.layout.menu_list_item, null);
			}
			TextView title = (TextView) convertView
					.findViewById(R.id.menu_item_text);
			title.setText(part[position]);
			title.setTextColor(csl_n);
			return convertView;
		}

	}

	private TabHost mTabHost;

	private void initdata() {
		mTabHost = (TabHost) findViewById(R.id.tabhost);
		// Tab contents are Intents that launch activities, so the TabHost needs the local activity
		// manager before any tab is added. Tabs get indices 0 to 3 in the order added ("202",
		// "206", "203", "204"), and each activity gets a "parttpye" extra.
		mTabHost.setup(getLocalActivityManager());
		mTabHost.addTab(mTabHost
								.newTabSpec("202")
								.setIndicator("202")
								.setContent(
										new Intent(this,
												Part2Activity.class)
												.putExtra("parttpye", "jh")));
		mTabHost.addTab(mTabHost
				.newTabSpec("206")
				.setIndicator("206")
				.setContent(
						new Intent(this, Part3Activity.class)
								.putExtra("parttpye",
										"dj")));
		mTabHost.addTab(mTabHost
				.newTabSpec("203")
				.setIndicator("203")
				.setContent(
						new Intent(this, PicActivity.class)
								.putExtra("parttpye",
										 "cg")));
		mTabHost.addTab(mTabHost
				.newTabSpec("204")
				.setIndicator("204")
				.setContent(
						new Intent(this, Part4Activity.class)
								.putExtra("parttpye",
										"wsy")));

	}

	/**
	 * Selects the tab by its tag.
	 */
	private void setCurrentTabWithAnim(int prevIndex, int currentIndex,
			String tag) {
		mTabHost.setCurrentTabByTag(tag);

	}

	/**
	 * Maps a section index to a tab tag: 0 to "202", 1 to "206", 2 to "203", 3 to "204", and 4 to
	 * "205". Any other value leaves the current tab unchanged.
	 */
	public void setCheckedId(int checkedId) {
		int lastTab = mTabHost.getCurrentTab();

		switch (checkedId) {
		case 0:
			setCurrentTabWithAnim(lastTab, 0, "202");
			break;
		case 1:
			setCurrentTabWithAnim(lastTab, 1, "206");
			break;

		case 2:
			setCurrentTabWithAnim(lastTab, 2, "203");
			break;
		case 3:
			setCurrentTabWithAnim(lastTab, 3, "204");
			break;
		case 4:
			setCurrentTabWithAnim(lastTab, 4, "205");
			break;
		}
	}

	public void startSlip(View current_View, View current_MoveView) {
		updateCurView(current_MoveView);

	}

	/**
	 * Requires m_OldMoveView to be set before the first call. It hides that view, shows the new
	 * one, and remembers the new one for the next call.
	 */
	public void updateCurView(View current_move) {
		m_OldMoveView.setVisibility(View.INVISIBLE);
		current_move.setVisibility(View.VISIBLE);
		m_OldMoveView = (ImageView) current_move;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		System.out.println("返回1s");
		boolean flag = getResources().getBoolean(com.ellavel.wb.R.bool.hashome);
		// Only the key-down of Back is handled here, and it returns true so the activity's default
		// Back handling never runs. Every other key and action goes to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// When the hashome resource is false, a confirmation dialog is shown. Its message
				// inserts the app name into the exit_message format.
				if (!flag) {
					new AlertDialog.Builder(this)
							.setTitle(com.ellavel.wb.R.string.exit)
							.setMessage(
									getString(com.ellavel.wb.R.string.exit_message,
											new String[] { getString(com.ellavel.wb.R.string.app_name) }))
							.setPositiveButton(com.ellavel.wb.R.string.done,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Confirming both closes this activity and stops
											// AppTimeStatisticsService; Cancel only dismisses the
											// dialog.
											Tab_MainActivity.this.finish();
											Tab_MainActivity.this
													.stopService(new Intent(
															Tab_MainActivity.this,
															AppTimeStatisticsService.class));

										}
									})
							.setNegativeButton(com.ellavel.wb.R.string.cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {

										}
									}).show();
				} else {
					this.finish();
				}
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
