package com.ellavel.baseui;

/**
 * Base of the home screens.
 */
public abstract class BaseHomeActivity extends BaseActivity {
}
