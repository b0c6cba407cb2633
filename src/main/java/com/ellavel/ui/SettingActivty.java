/*
 * A settings screen that only inflates its layout without a title bar; the back button, routed
 * through things(View), closes it.
 */
package com.ellavel.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ellavel.baseui.BaseActivity;
import com.ellavel.sjbl.R;

/**
 * The settings screen.
 */
public class SettingActivty extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
	}

	@Override
	public void things(View view) {
		if (view.getId() == R.id.title_back) {
			finish();
		}
	}
}
