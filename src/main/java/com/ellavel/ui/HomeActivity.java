/*
 * Home screen. It hosts a HomeFragment and shows a pop-up ad two seconds after creation. It also
 * runs a navigation bar of section items. When an item is chosen, every other item slides toward
 * it while fading. Then, 200 ms later, the section's activity is started with a type code, a title
 * drawable and the chosen id. isAnim blocks further choices until a slide ends, and onResume makes
 * every item visible again after the hiding animations.
 */
package com.ellavel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.ellavel.ad.ClientShowAd;
import com.ellavel.baseui.BaseHomeActivity;
import com.ellavel.fragment.HomeFragment;
import com.ellavel.loadimage.Utils;
import com.ellavel.sjbl.R;

public class HomeActivity extends BaseHomeActivity {

	LinearLayout navigation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		navigation = (LinearLayout) findViewById(R.id.navigation);
		initFragment();
		// The ad runs on Utils.h after 2000 ms, so it is shown once the screen has appeared.
		Utils.h.postDelayed(new Runnable() {
			public void run() {
				ClientShowAd csAd = new ClientShowAd();
				csAd.showAdPOP_UP(HomeActivity.this, 4,"");
			}
		}, 2000);
	}

	/**
	 * Multiplies by the screen density and adds 0.5 so the int cast rounds. At density 1.5, 11 dp
	 * gives 16.5 + 0.5 = 17 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * The inverse of dip2px, rounded the same way. At density 1.5, 25 px gives 16.67 + 0.5, which
	 * becomes 17 dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	Fragment m_list_frag_1 = null;

	Fragment frag = null;
	/**
	 * One AlphaAnimation instance is shared by every item's animation set; its 350 ms duration is
	 * set in initFragment.
	 */
	Animation alpha = new AlphaAnimation(1.0f, 0);
	/**
	 * True when no slide is running, and changePart only animates and navigates while it is true.
	 */
	boolean isAnim = true;

	public void initFragment() {
		alpha.setDuration(350);

		// The tag used in add below, so a fragment restored after a rotation is reused.
		Fragment find = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.part_content));
		// When a fragment is found under that tag it is already attached, so it is reused and not
		// added a second time.
		FragmentTransaction fragmenttransaction = getSupportFragmentManager()
				.beginTransaction();
		if (find != null) {
			m_list_frag_1 = (HomeFragment) find;
		}
		if (m_list_frag_1 == null) {
			m_list_frag_1 = HomeFragment.newInstance("shenghuo", "home");
		}
		if (frag != null) {
			fragmenttransaction.remove(frag);
		}
		frag = m_list_frag_1;
		if (find == null)
			fragmenttransaction.add(R.id.part_content, frag, String.valueOf(R.id.part_content));
		fragmenttransaction.commit();
	}

	@Override
	public void things(View v) {
		switch (v.getId()) {
		// Opens the settings screen through the action string held in R.string.activity_setting.
		case R.id.title_setting:
		{
			Intent intent = new Intent();
			intent.setAction(getResources().getString(
					R.string.activity_setting));
			startActivity(intent);
		}
			break;
		}
	}

	/**
	 * The previously chosen item, kept so it can be deselected on the next choice.
	 */
	View mOld;

	public void changePart(final View v) {
		if (mOld != null)
			mOld.setSelected(false);
		mOld = v;
		// While a slide runs, the call only moves the selection record and neither animates nor
		// navigates.
		if (isAnim) {
			int count = navigation.getChildCount();
			for (int i = 0; i < count; i++) {
				// The lock is released only by the translate animation's end listener below.
				isAnim = false;
				final View child = navigation.getChildAt(i);
				if (child.getId() != v.getId()) {
					// slide every other item towards the selected one while fading it out
					AnimationSet set = new AnimationSet(true);
					// The horizontal offset runs from the child's centre to the chosen item's
					// centre. With the chosen item at left 300 and width 100 (centre 350) and a
					// child at left 0 and width 100 (centre 50), the child slides 300 px.
					TranslateAnimation mTranslateAnimation = new TranslateAnimation(
							0f,
							v.getLeft()+(v.getWidth()/2)-(child.getLeft() + (child.getWidth() / 2)),
							0f, 0f);
					mTranslateAnimation.setDuration(400);
					set.addAnimation(mTranslateAnimation);
					set.addAnimation(alpha);
					alpha.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							child.setVisibility(View.INVISIBLE);
						}
					});
					child.startAnimation(set);
					// The listener is attached right after start, before the 400 ms animation can
					// end, so its end callback still fires.
					mTranslateAnimation
							.setAnimationListener(new Animation.AnimationListener() {
								public void onAnimationStart(Animation animation) {
								}

								public void onAnimationRepeat(Animation animation) {
								}

								public void onAnimationEnd(Animation animation) {
									child.setVisibility(View.VISIBLE);
									isAnim = true;
								}
							});
				}
			}
			v.setSelected(true);
			
			// The 200 ms delay lets the slide play before the next activity covers the screen.
			Utils.h.postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent();
					// Parts 1 to 4 open the main-tab action with a type code and title drawable.
					// Part 5 uses the action from the other R class and sends no type code. Any
					// other id leaves the intent without an action.
					switch (v.getId()) {
					case R.id.m_part_1:
						intent.setAction(getResources().getString(
								R.string.activity_main_tab));
						intent.putExtra("parttpye", "dj");
						intent.putExtra("titleid", R.drawable.part_title_1);
						break;
					case R.id.m_part_2:
						intent.setAction(getResources().getString(
								R.string.activity_main_tab));
						intent.putExtra("parttpye", "tz");
						intent.putExtra("titleid", R.drawable.part_title_2);
						break;
					case R.id.m_part_3:
						intent.setAction(getResources().getString(
								R.string.activity_main_tab));
						intent.putExtra("parttpye", "gw");
						intent.putExtra("titleid", R.drawable.part_title_3);
						break;
					case R.id.m_part_4:
						intent.setAction(getResources().getString(
								R.string.activity_main_tab));
						intent.putExtra("parttpye", "ycq");
						intent.putExtra("titleid", R.drawable.part_title_4);
						break;
					case R.id.m_part_5:
						intent.setAction(getResources().getString(
								com.ellavel.wb.R.string.activity_main));
						intent.putExtra("titleid", R.drawable.part_title_5);
						break;
					default:
						break;
					}
					// MainActivity reads this as its initial part when hashome is set.
					intent.putExtra("current_key", v.getId());
					startActivity(intent);
				}
			}, 200);
		}
	}

	@Override
	protected void onResume() {
		// Items hidden by the fade-out are shown again when the user comes back to this screen.
		int count = navigation.getChildCount();
		for (int i = 0; i < count; i++) {
			navigation.getChildAt(i).setVisibility(View.VISIBLE);
		}
		navigation.postInvalidate();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
