/*
 * Shows one GuojiaSinglerListFragment in part_content for the category code and id sent in the
 * intent, with a category title and the item's title in the bar, and shows a pop-up ad through
 * ClientShowAd 2000 ms after creation.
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
import com.ellavel.fragment.GuojiaSinglerListFragment;
import com.ellavel.loadimage.Utils;
import com.ellavel.sjbl.R;

public class Part1Activity extends BaseActivity {
	Fragment m_list_frag_1 = null;

	Fragment frag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_part_cg);
		initFragment();
		Utils.h.postDelayed(new Runnable() {

			@Override
			public void run() {
				new ClientShowAd().showAdPOP_UP(Part1Activity.this, 4, "");
			}
		}, 2000);
		
	}

	public void initFragment() {
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		TextView title = (TextView) findViewById(R.id.title_text);
		TextView title_m = (TextView) findViewById(R.id.title_text_m);
		Listitem list = (Listitem) getIntent().getSerializableExtra("item");
		// The "parttpye" extra must be present, since str.equals on null throws. Any value other
		// than the three codes gets the 外语培训 title.
		String str = getIntent().getStringExtra("parttpye");
		String id = getIntent().getStringExtra("id");
		if (str.equals("hwly")) {
			title.setText("海外旅游");
		} else if (str.equals("sgdt")) {
			title.setText("使馆动态");
		} else if (str.equals("lxym")) {
			title.setText("留学移民");
		} else {
			title.setText("外语培训");
		}
		title_m.setText(list.title);

		// The category code is also the fragment tag. After recreation the fragment the manager
		// restored is found and reused, instead of a second one being added.
		Fragment findresult = getSupportFragmentManager().findFragmentByTag(
				getIntent().getStringExtra("parttpye"));

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		if (findresult != null) {
			m_list_frag_1 = (GuojiaSinglerListFragment) findresult;

		}
		if (m_list_frag_1 == null) {
			m_list_frag_1 = GuojiaSinglerListFragment.newInstance(id, str);
		}

		// frag is null on the first call from onCreate, so the remove only applies if initFragment
		// runs again.
		if (frag != null) {
			fragmentTransaction.remove(frag);
		}
		frag = m_list_frag_1;
		// add is used, not replace, so nothing else in part_content is removed. A reused fragment
		// is already added.
		if (findresult == null)
			fragmentTransaction.add(R.id.part_content, frag,
					getIntent().getStringExtra("parttpye"));
		fragmentTransaction.commit();
	}

	@Override
	public void things(View view) {
		switch (view.getId()) {
		// The settings screen is started by the action name held in the activity_setting string
		// resource.
		case R.id.title_setting:
			Intent intent = new Intent();
			intent.setAction(this.getResources().getString(
					R.string.activity_setting));
			startActivity(intent);
			break;

		default:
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
