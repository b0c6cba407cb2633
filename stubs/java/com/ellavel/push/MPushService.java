package com.ellavel.push;

import android.content.Context;

/**
 * Stand-in for the push service. Push is not rebuilt here: starting it does nothing.
 */
public class MPushService {
	public static void actionStart(Context context) {
	}
}
