/*
 * Shows a CGZLartFragment in part_content, using the "parttpye" extra as both its argument and its
 * tag, and opens settings from the title_setting view.
 */
package com.ellavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ellavel.baseui.BaseActivity;
import com.ellavel.fragment.CGZLartFragment;
import com.ellavel.sjbl.R;

public class PicActivity extends BaseActivity{
	Fragment m_list_frag_1 = null;
	
	Fragment frag = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_part_pic);
		initFragment();
	}

	public void initFragment(){
		// The tag lookup reuses a fragment restored after recreation instead of adding a second
		// one.
		Fragment findresult =  getSupportFragmentManager().findFragmentByTag(getIntent().getStringExtra("parttpye"));

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		if (findresult != null) {
			m_list_frag_1 =  (CGZLartFragment) findresult;

		}
		if (m_list_frag_1 == null) {
			m_list_frag_1 = CGZLartFragment.newInstance(getIntent().getStringExtra("parttpye"));
		}

		// frag is null on the first call from onCreate, so nothing is removed then.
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
		switch (view.getId()) {
		case R.id.title_setting:
			Intent intent = new Intent();
			// Settings are reached through the action name in the activity_setting string
			// resource.
			intent.setAction(this.getResources().getString(R.string.activity_setting));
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
