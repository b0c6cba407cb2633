/*
 * Shows a Main_KanwuFragment in part_content, tagged with the "parttpye" extra, and shows a pop-up
 * ad 2000 ms after creation.
 */
package com.ellavel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ellavel.ad.ClientShowAd;
import com.ellavel.baseui.BaseActivity;
import com.ellavel.fragment.Main_KanwuFragment;
import com.ellavel.loadimage.Utils;
import com.ellavel.sjbl.R;

public class Part3Activity extends BaseActivity {
	Main_KanwuFragment m_list_frag_1 = null;
	
	Fragment frag = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_part);
		initFragment();
		Utils.h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				new ClientShowAd().showAdPOP_UP(Part3Activity.this, 4, "");
			}
		}, 2000);
		
	}

	public void initFragment(){
		// The tag lookup finds a fragment restored after recreation. A new one is built only when
		// none exists.
		Fragment findresult =  getSupportFragmentManager().findFragmentByTag(getIntent().getStringExtra("parttpye"));

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		if (findresult != null) {
			m_list_frag_1 =  (Main_KanwuFragment) findresult;

		}
		if (m_list_frag_1 == null) {
			// The new Handler is bound to the UI thread, since initFragment runs from onCreate.
			m_list_frag_1 = Main_KanwuFragment.newInstance(new Handler());
		}

		// frag is null on the first call, so the remove only matters if initFragment runs again.
		if (frag != null) {
			fragmentTransaction.remove(frag);
		}
		frag = m_list_frag_1;
		// A reused fragment is already added.
		if (findresult == null)
			fragmentTransaction.add(R.id.part_content, frag,getIntent().getStringExtra("parttpye"));
		fragmentTransaction.commit();
	}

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
