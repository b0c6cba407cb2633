/*
 * Shows the detail screen for one Listitem that arrives as the "item" extra. initFragment, run
 * from onCreate, hosts a WQInfoListFragment for the item's nid in part_content. It then fills the
 * header with an HTML-styled date line, the title, the description and a cover image sized from
 * the stored phone width. The back key and the title_back view both close the screen.
 */
package com.ellavel.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.baseui.BaseActivity;
import com.ellavel.dao.Urls;
import com.ellavel.entity.Listitem;
import com.ellavel.fragment.WQInfoListFragment;
import com.ellavel.sjbl.R;
import com.utils.PerfHelper;

public class FMInfoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView adds content, because Android
		// throws once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wqinfo);
		initFragment();
	}

	Fragment m_list_frag_1 = null;

	Fragment frag = null;

	/**
	 * Expects the "item" extra; without it, listtemp is null and the first field access throws.
	 */
	public void initFragment() {
		Listitem listtemp = (Listitem) getIntent().getSerializableExtra("item");

		Fragment find = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.part_content));
		FragmentTransaction fragmenttransaction = getSupportFragmentManager()
				.beginTransaction();
		// Reuse the fragment already registered under the tag used in add below, as after a
		// rotation, instead of creating another; it is already added.
		if (find != null) {
			m_list_frag_1 = (WQInfoListFragment) find;
		}
		if (m_list_frag_1 == null) {
			m_list_frag_1 = WQInfoListFragment.newInstance(listtemp.nid,
					"wangqiinfo");
		}
		// frag is set only a few lines below, so it is null on the first call and a removal
		// happens only if initFragment runs again.
		if (frag != null) {
			fragmenttransaction.remove(frag);
		}
		frag = m_list_frag_1;
		if (find == null)
			fragmenttransaction.add(R.id.part_content, frag, String.valueOf(R.id.part_content));
		fragmenttransaction.commit();
		
		TextView wq_date = (TextView) findViewById(R.id.wq_date);
		TextView wq_title = (TextView) findViewById(R.id.wq_title);
		TextView wq_des = (TextView) findViewById(R.id.wq_des);
		// The year stays plain, the month and day are black and enlarged twice, and u_date follows
		// in grey after six non-breaking spaces.
		String dates = listtemp.other + "年"+"<font color='#000000'><big><big>"+listtemp.other1+"</big></big></font>"+"月"+"<big><big> <font color='#000000'>"+listtemp.other2+"</font></big></big>"+"日&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color='#878787'>" + listtemp.u_date+"</font>";
		wq_date.setText(Html.fromHtml(dates));
		wq_title.setText(listtemp.title);
		wq_des.setText(listtemp.des);
		ImageView left_img = (ImageView) findViewById(R.id.wq_head);
		
		// Multiplying before dividing keeps integer precision, and the ratio is 108:157. A 720 px
		// width gives 720*108/440 = 176 wide and 720*157/440 = 256 high, with the remainders
		// truncated.
		int mIcon_Width = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 108 / 440;
		int mIcon_Height = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 157 / 440;
		RelativeLayout.LayoutParams mIcon_Layout = new RelativeLayout.LayoutParams(
				mIcon_Width, mIcon_Height);
		mIcon_Layout.setMargins(0, 0, 20, 0);
		left_img.setLayoutParams(mIcon_Layout);
		// The image URL is the Urls.main prefix joined directly to the item's icon path.
		ShareApplication.mImageWorker.loadImage(Urls.main + listtemp.icon,
				left_img);
		TextView title_title = (TextView) findViewById(R.id.title_title);
		title_title.setText("封面");
		// Resource id 0 clears any background on the title view.
		title_title.setBackgroundResource(0);
	}

	@Override
	public void things(View v) {
		// Only title_back has an effect, and it finishes the screen; any other id is ignored.
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key after finishing, so the default handling does not
		// also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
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
