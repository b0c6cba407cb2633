package com.ellavel.ui;

/**
 * The transition that the next screen change should use, set before starting an activity and
 * applied by the screen that pauses.
 */
public class AnimCommon {
	public static int in = 0;
	public static int out = 0;

	public static void set(int in_anim, int out_anim) {
		in = in_anim;
		out = out_anim;
	}

	public static void clear() {
		in = 0;
		out = 0;
	}
}
