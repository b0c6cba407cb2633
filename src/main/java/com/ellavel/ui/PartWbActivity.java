/*
 * Shows a WeiboFragment for the Listitem passed as "item", with the item's title in the bar, and
 * opens tapped images in a dialog. Unlike the part activities, it finds an existing fragment by
 * its container rather than by tag.
 */
package com.ellavel.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.baseui.BaseActivity;
import com.ellavel.entity.Listitem;
import com.ellavel.sjbl.R;
import com.ellavel.wb.WeiboFragment;

public class PartWbActivity extends  BaseActivity{
	Fragment weibofragment = null;

	 Fragment frag = null;
	Listitem item;
	Dialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_part);
		initFragment();
	}

	public void initFragment() {
		TextView back = (TextView) findViewById(R.id.title_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title_title);
			// The "item" extra must be present. Its title fills the bar and its nid selects the
			// feed.
			item = (Listitem) getIntent().getSerializableExtra("item");
		title.setText(item.title);
		
		
		// A fragment already in part_content, as after a rotation, is reused instead of creating a
		// new one; a weibo user row sends no "data" tag.
		Fragment findresult = getSupportFragmentManager().findFragmentById(R.id.part_content);

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		if (findresult != null) {
			weibofragment = (WeiboFragment) findresult;

		}
		if (weibofragment == null) {
		// The fragment is built from item.nid with the fixed type "weibo".
		weibofragment = WeiboFragment.newInstance(item.nid,"weibo");
		}

		if (frag != null) {
			fragmentTransaction.remove(frag);
		}
		frag = weibofragment;
		// A found fragment is already in part_content, so only a new one is added. Its tag is the
		// "data" extra, which may be absent.
		if (findresult == null)
			fragmentTransaction.add(R.id.part_content, weibofragment,getIntent().getStringExtra("data"));
		fragmentTransaction.commit();
	}
	@Override
	public void things(View view) {
		// Tapped image views open a wrap-content dialog whose image is loaded by the view's tag.
		// The tag is also printed.
		if (view.getId() == R.id.wb_myimageview_img
				|| view.getId() == R.id.wb_retweeted__myimageview_img) {
			View _view = LayoutInflater.from(this).inflate(
					com.ellavel.wb.R.layout.image, null);
			ImageView image = (ImageView) _view
					.findViewById(com.ellavel.wb.R.id.imageview);
			dialog = new Dialog(this, com.ellavel.wb.R.style.c_dialog);
			dialog.setContentView(_view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.show();
			ShareApplication.mImageWorker.loadImage(view.getTag(), image);
			System.out.println(view.getTag());
		}
	}
}
