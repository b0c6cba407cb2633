package com.ellavel.baseui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the app's screens; things(View) answers the layouts' android:onClick="things".
 */
public abstract class BaseActivity extends FragmentActivity {
	public abstract void things(View view);
}
