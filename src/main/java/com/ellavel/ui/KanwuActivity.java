/*
 * Shows one issue of a publication given as the "item" extra. The title reads "第N期", taken from
 * other1. A back view closes the screen. A kanwuListFragment keyed by the item's nid fills
 * part_content. A pop-up ad appears two seconds after creation, and clicks on title_setting open
 * the settings screen.
 */
package com.ellavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ellavel.ad.ClientShowAd;
import com.ellavel.baseui.BaseActivity;
import com.ellavel.entity.Listitem;
import com.ellavel.fragment.kanwuListFragment;
import com.ellavel.loadimage.Utils;
import com.ellavel.sjbl.R;

public class KanwuActivity extends BaseActivity {
	TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_part_kanwu);
		initFragment();
		Utils.h.postDelayed(new Runnable() {

			@Override
			public void run() {
				ClientShowAd csAd = new ClientShowAd();
				csAd.showAdPOP_UP(KanwuActivity.this, 4,"");
			}
		}, 2000);
	}

	Fragment m_list_frag_1 = null;

	Fragment frag = null;

	public void initFragment() {
		title = (TextView) findViewById(R.id.title_text);
		Listitem listtemp = (Listitem) getIntent().getSerializableExtra("item");
		// The issue number is taken from other1, so other1 "12" gives "第12期".
		title.setText("第" + listtemp.other1 + "期"); 
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				KanwuActivity.this.finish();
			}
		});
		// The fragment tag is the item's nid, so a fragment restored for the same item is found
		// again.
		Fragment find = getSupportFragmentManager().findFragmentByTag(
				listtemp.nid);
		FragmentTransaction fragmenttransaction = getSupportFragmentManager().beginTransaction();
		if (find != null) {
			m_list_frag_1 = (kanwuListFragment) find;
		}
		if (m_list_frag_1 == null) {
			// The nid is passed as both arguments.
			m_list_frag_1 = kanwuListFragment.newInstance(listtemp.nid, listtemp.nid);
		}
		if (frag != null) {
			fragmenttransaction.remove(frag);
		}
		frag = m_list_frag_1;
		fragmenttransaction.add(R.id.part_content, frag,
				listtemp.nid);
		fragmenttransaction.commit();
	}

	@Override
	public void things(View v) {
		switch (v.getId()) {
		case R.id.title_setting:
		{
			Intent intent = new Intent();
			intent.setAction(getResources().getString(
					R.string.activity_setting));
			startActivity(intent);
		}
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
