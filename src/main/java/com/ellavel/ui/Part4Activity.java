/*
 * Shows a WSYFragment in part_content and opens tapped images in a dialog. The fragment's argument
 * comes from the "parttpye" extra, while its tag comes from the "data" extra. A pop-up ad follows
 * 2000 ms after creation.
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

import com.ellavel.ad.ClientShowAd;
import com.ellavel.app.ShareApplication;
import com.ellavel.baseui.BaseActivity;
import com.ellavel.fragment.WSYFragment;
import com.ellavel.loadimage.Utils;
import com.ellavel.sjbl.R;

public class Part4Activity extends BaseActivity {
	WSYFragment m_list_frag_1 = null;

	Fragment frag = null;
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_part);
		initFragment();
		Utils.h.postDelayed(new Runnable() {

			@Override
			public void run() {
				new ClientShowAd().showAdPOP_UP(Part4Activity.this, 4, "");
			}
		}, 2000);
		
	}

	public void initFragment() {
		// The lookup uses the "data" extra, the same tag that add is given below.
		Fragment findresult = getSupportFragmentManager().findFragmentByTag(
				getIntent().getStringExtra("data"));

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		if (findresult != null) {
			m_list_frag_1 = (WSYFragment) findresult;

		}
		if (m_list_frag_1 == null) {
			m_list_frag_1 = WSYFragment.newInstance(getIntent()
					.getStringExtra("parttpye"));
		}

		// frag is null on the first call from onCreate, so nothing is removed then.
		if (frag != null) {
			fragmentTransaction.remove(frag);
		}
		frag = m_list_frag_1;
		fragmentTransaction.add(R.id.part_content, frag,
				getIntent().getStringExtra("data"));
		fragmentTransaction.commit();
	}

	@Override
	public void things(View view) {
		// Only the two image views react. The view's tag is passed to mImageWorker as the image to
		// load and is also printed to standard output.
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
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the enlarged image cancels the dialog.
					dialog.cancel();
				}
			});
			ShareApplication.mImageWorker.loadImage(view.getTag(), image);
			System.out.println(view.getTag());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
