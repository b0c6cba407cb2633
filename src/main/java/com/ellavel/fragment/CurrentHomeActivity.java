package com.ellavel.fragment;

import com.ellavel.baseui.BaseHomeActivity;

/**
 * Base of the home screen that swaps its content fragments.
 */
public abstract class CurrentHomeActivity extends BaseHomeActivity {
}
