/*
 * Shows an ANPartFragment in part_content, using the "parttpye" intent extra as both its argument
 * and its tag, and shows a pop-up ad 2000 ms after creation.
 */
package com.ellavel.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ellavel.ad.ClientShowAd;
import com.ellavel.baseui.BaseActivity;
import com.ellavel.fragment.ANPartFragment;
import com.ellavel.loadimage.Utils;
import com.ellavel.sjbl.R;

public class Part2Activity extends BaseActivity {
	ANPartFragment m_list_frag_1 = null;

	Fragment frag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_part);
		initFragment();
		Utils.h.postDelayed(new Runnable() {

			@Override
			public void run() {
				new ClientShowAd().showAdPOP_UP(Part2Activity.this, 4, "");
			}
		}, 2000);
		
	}

	public void initFragment() {
		// Looking up the same tag finds a fragment restored after recreation, so it is reused
		// rather than duplicated.
		Fragment findresult = getSupportFragmentManager().findFragmentByTag(
				getIntent().getStringExtra("parttpye"));

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		if (findresult != null) {
			m_list_frag_1 = (ANPartFragment) findresult;

		}
		if (m_list_frag_1 == null) {
			m_list_frag_1 = ANPartFragment.newInstance(getIntent()
					.getStringExtra("parttpye"));
		}

		// frag is null on the first call from onCreate, so nothing is removed then.
		if (frag != null) {
			fragmentTransaction.remove(frag);
		}
		frag = m_list_frag_1;
		// A reused fragment is already added.
		if (findresult == null)
			fragmentTransaction.add(R.id.part_content, frag,
					getIntent().getStringExtra("parttpye"));
		fragmentTransaction.commit();
	}

	/**
	 * No view here triggers any action.
	 */
	@Override
	public void things(View view) {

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
