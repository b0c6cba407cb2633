/*
 * Tab container for the app's parts. Each of the four navigation views launches its part's
 * activity inside a TabHost tab, and a tab is created only the first time its tag is used. The
 * starting part comes from the saved state if there is any, otherwise from the "current_key" extra
 * when hashome is set, otherwise m_part_1. It is saved again in onSaveInstanceState. A side menu
 * list shows the part1 labels.
 */
package com.ellavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ellavel.ad.ClientShowAd;
import com.ellavel.baseui.BaseMainActivity;
import com.ellavel.entity.Listitem;
import com.ellavel.loadimage.Utils;
import com.ellavel.sjbl.R;

import java.util.HashMap;
import java.util.HashSet;

public class MainActivity extends BaseMainActivity {

	TabHost mTabHost;
	HashMap<String, Boolean> tabmap = new HashMap<String, Boolean>();
	HashSet<String> tabset = new HashSet<String>();
	public int currentpart = R.id.m_part_1;
	ListView menu_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.ellavel.wb.R.layout.activity_main);
		mTabHost = (TabHost) findViewById(R.id.tabhost);
		// Tabs whose content is an activity intent need the local activity manager passed to
		// setup.
		mTabHost.setup(getLocalActivityManager());
		boolean hashome = getResources().getBoolean(com.ellavel.wb.R.bool.hashome);
		if (savedInstanceState != null) {
			// The saved part takes priority over the intent, so a recreated screen reopens the
			// same tab.
			currentpart = savedInstanceState.getInt("current_key");
		} else {
			if(hashome)
			currentpart = getIntent().getIntExtra("current_key", R.id.m_part_1);
		}
		menu_list = (ListView) findViewById(R.id.main_menu_list);
		menu_list.setAdapter(new main_menu_adapter(part1));
		for (int id : new int[] { R.id.m_part_1, R.id.m_part_2, R.id.m_part_3, R.id.m_part_4 }) {
			findViewById(id).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					changePart(v);
				}
			});
		}
		// mOldView is still null here, so the first call always builds and selects a tab.
		changePart(findViewById(currentpart));
		Utils.h.postDelayed(new Runnable() {

			@Override
			public void run() {
				ClientShowAd csAd = new ClientShowAd();
				csAd.showAdPOP_UP(MainActivity.this, 4,"");
			}
		}, 2000);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("current_key", currentpart);
		super.onSaveInstanceState(outState);
	}

	View mOldView;

	public void changePart(View v) {
		// Choosing the part that is already shown returns at once, with no tab change.
		if (mOldView != null) {
			if (v.getId() == mOldView.getId())
				return;
		}
		mOldView = v;
		Intent intent = new Intent();
		// The tag names the part's tab and is also sent as the "data" extra.
		String tag = "";
		switch (v.getId()) {

		case R.id.m_part_1:
			tag = "parg1";
			intent.setClass(this, Part2Activity.class);
			intent.putExtra("parttpye", "jh");
			break;
		case R.id.m_part_2:
			tag = "parg2";
			intent.setClass(this, Part2Activity.class);
			// Each part passes its type code to Part2Activity: 精选 "jh", 留学 "86", 移民 "89".
			intent.putExtra("parttpye", "86");
			break;
		case R.id.m_part_3:
			tag = "parg3";
			intent.setClass(this, Part2Activity.class);
			intent.putExtra("parttpye", "89");
			break;
		case R.id.m_part_4:
			tag = "parg4";
			intent.setClass(this, PartWbActivity.class);
			intent.setAction(getResources().getString(
					R.string.activity_partwb));
			// the 微博 account whose statuses the part shows
			Listitem account = new Listitem();
			account.nid = "1048072357";
			account.title = "微博";
			intent.putExtra("item", account);
			break;
		}
		v.setSelected(false);
		// each part gets its own tab, created on first use
		if (tabmap.get(tag) == null || !tabmap.get(tag)) {
			intent.putExtra("data", tag);
			TabHost.TabSpec tabpost = buildTabSpec(mTabHost, tag, intent);
			mTabHost.addTab(tabpost);
			// After a tag is marked true, later visits only switch to its tab.
			tabmap.put(tag, true);
			mTabHost.setCurrentTabByTag(tag);
		} else {
			mTabHost.setCurrentTabByTag(tag);
		}
	}

	public void things(View v) {
		switch (v.getId()) {
		case R.id.title_home:
			finish();
			break;
		}
	}

	String[] part1 = { "杂志", "出国指南", "微声音" };
	String[] part2 = { "精选", "出国指南", "微声音" };
	String[] part3 = { "杂志", "精选", "微声音" };
	String[] part4 = { "杂志", "精选", "出国指南" };

	/**
	 * Supplies one text row for each label in the given array; getItem and getItemId return fixed
	 * null and 0.
	 */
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
			// Recycled rows are reused, so only their text is replaced.
			if (convertView == null) {
				convertView = LayoutInflater.from(MainActivity.this).inflate(
						R.layout.menu_list_item, null);
			}
			TextView title = (TextView) convertView
					.findViewById(R.id.menu_item_text);
			title.setText(part[position]);
			return convertView;
		}
	}

}
