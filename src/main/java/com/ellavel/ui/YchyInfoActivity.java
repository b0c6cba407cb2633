/*
 * Lists every item under one meeting. The serialized "item" extra supplies the title text and the
 * nid, which a YchyInfoListFragment with part type "ychyinfo" loads.
 */
package com.ellavel.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ellavel.baseui.BaseActivity;
import com.ellavel.entity.Listitem;
import com.ellavel.fragment.YchyInfoListFragment;
import com.ellavel.sjbl.R;

/**
 * All the items of the meeting in "item".
 */
public class YchyInfoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ychy);
		Listitem item = (Listitem) getIntent().getSerializableExtra("item");
		((TextView) findViewById(R.id.title_title)).setText(item.title);
		// On recreation the fragment manager restores the list itself; adding it again would stack
		// a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.part_content, YchyInfoListFragment.newInstance(item.nid, "ychyinfo")).commit();
		}
	}

	@Override
	public void things(View view) {
		if (view.getId() == R.id.title_back) {
			finish();
		}
	}
}
