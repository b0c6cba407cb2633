package com.ellavel.baseui;

import android.app.Activity;
import android.os.Bundle;

import com.ellavel.loadimage.Utils;

/**
 * Base of the splash screen: initNetPart runs off the main thread, then begin_StartActivity runs
 * on it.
 */
public abstract class BaseInitAcitvity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Thread() {
			@Override
			public void run() {
				initNetPart();
				Utils.h.post(new Runnable() {
					@Override
					public void run() {
						begin_StartActivity();
					}
				});
			}
		}.start();
	}

	public abstract void initNetPart();

	public abstract void begin_StartActivity();
}
