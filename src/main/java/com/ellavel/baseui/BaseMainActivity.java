package com.ellavel.baseui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.widget.TabHost;

/**
 * Base of the screens whose tabs hold embedded activities.
 */
public abstract class BaseMainActivity extends ActivityGroup {
	public TabHost.TabSpec buildTabSpec(TabHost tabHost, String tag, Intent content) {
		return tabHost.newTabSpec(tag).setIndicator(tag).setContent(content);
	}
}
