/*
 * Lists home-page items for one type. Each page comes from the app_url service with action "top"
 * and is cached as raw JSON in the local database, keyed by type plus page number. Clicking an ad
 * goes to the ad handler; any other click opens the article screen with the whole loaded list and
 * the clicked index. Rows show an image with a fixed aspect ratio and play a slide-in animation
 * the first time each item is bound.
 */
package com.ellavel.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.ad.AdAdapter;
import com.ellavel.ad.ClientShowAd;
import com.ellavel.app.ShareApplication;
import com.ellavel.basefragment.BaseHomeFragment;
import com.ellavel.dao.DBHelper;
import com.ellavel.dao.Urls;
import com.ellavel.datasource.DNDataSource;
import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;
import com.ellavel.ui.HomeActivity;
import com.ellavel.wb.R;
import com.utils.PerfHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomeFragment extends BaseHomeFragment {

	public LinearLayout.LayoutParams llp;
	public static HomeFragment newInstance(String type, String parttype) {
		HomeFragment tf = new HomeFragment();
		// initType receives the type and the literal "home".
		tf.initType(type, "home");
		return tf;
	}

	@Override
	public boolean dealClick(Listitem item, int position) {
		if ("true".equals(item.isad)) {
			ClientShowAd.dealClick(mContext, item.other);
		} else {
			Intent intent = new Intent();
			intent.setAction(mContext.getResources().getString(R.string.activity_article));
			intent.putExtra("item", item);
			intent.putExtra("items", (Serializable) mlistAdapter.datas);
			// Header rows are taken off the list position to get the index into datas: with one
			// header, clicked position 3 becomes 2.
			intent.putExtra("position", position - mListview.getHeaderViewsCount());
			startActivity(intent);
		}
		return true;
	}

	/**
	 * Slides a view up from half its own height below to its resting place; findView sets the
	 * duration to 500 ms.
	 */
	Animation ani_out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0f);

	@Override
	public void fillAd(AdAdapter ad) {
		if (mPage == 0 && isShowAD && isasload) {
		}
	}

	public void findView() {
		// Image height keeps a 592:334 ratio against the stored phone width minus 20 dp: with
		// width 720 and dip2px giving 40, (720*334-40)/592 is 406.
		int h = (PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 334 - HomeActivity.dip2px(mContext, 20)) / 592;
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
		super.findView();
		mListview.setDivider(null);
		// The divider height scales with the stored width: 720 px gives 720*20/480 = 30.
		mListview.setDividerHeight(PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 20 / 480);
		ani_out.setDuration(500);
		mLength=20;
		mFooter_limit=20;
	}

	public class Hold {
		TextView date;
		TextView des;
		TextView title;
		ImageView icon;
	}

	public View getListItemview(View view, Listitem item, int position) {
		if (view == null) {

			view = LayoutInflater.from(mContext).inflate(com.ellavel.sjbl.R.layout.listitem_home, null);
		}
		Hold hold = null;
		// A Hold stored as the row's tag is reused; otherwise the four child views are looked up.
		if (view.getTag() == null) {
			hold = new Hold();
			hold.date = (TextView) view.findViewById(com.ellavel.sjbl.R.id.listitem_home_date);
			hold.des = (TextView) view.findViewById(com.ellavel.sjbl.R.id.listitem_home_des);
			hold.title = (TextView) view.findViewById(com.ellavel.sjbl.R.id.listitem_home_title);
			hold.icon = (ImageView) view.findViewById(com.ellavel.sjbl.R.id.listitem_home_icon);
		} else {
			hold = (Hold) view.getTag();
		}
		hold.date.setText("更新时间："+item.u_date);
		hold.des.setText(item.des);
		hold.title.setText(item.title);
		hold.icon.setLayoutParams(llp);
		// Ad images are resolved against ClientShowAd.ad_main, and all others against Urls.main.
		if ("true".equals(item.isad)) {
			ShareApplication.mImageWorker.loadImage(ClientShowAd.ad_main + item.icon, hold.icon);
		} else {
			ShareApplication.mImageWorker.loadImage(Urls.main + item.icon, hold.icon);
		}
		// An empty other1 marks an item that has not yet animated. Setting it to "1" keeps the
		// animation from replaying when the row is bound again.
		if ("".equals(item.other1)) {
			item.other1 = "1";
			view.startAnimation(ani_out);
		}
		return view;
	}

	public class HandlerRun implements Runnable {
		View view;

		public HandlerRun(View v) {
			this.view = v;
		}

		@Override
		public void run() {
			view.startAnimation(ani_out);// 开始载入动画
		}
	}

	public Data getDataFromDB(String oldtype, int page, int count,
			String parttype) throws Exception {
		String json = DNDataSource.list_FromDB(oldtype, page, count, parttype);
		// Null, empty or the text "null" all mean no cached page, and null is returned.
		if(json == null||"".equals(json)||"null".equals(json)){
			return null;
		}
		return parseHomeData(json);
	}

	@Override
	public Data getDataFromNet(String Url, String oldtype, int page, int count,
			boolean isfirst, String parttype) throws Exception {
		Data d = null;
		// A type starting with "FAV_TAG" sends no request, and the method returns null.
		if (oldtype.startsWith("FAV_TAG")) {

		} else {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("sa", oldtype));
			valuePairs.add(new BasicNameValuePair("offset", page * count + ""));
			valuePairs.add(new BasicNameValuePair("count", count + ""));
			valuePairs.add(new BasicNameValuePair("action", "top"));
			String json = DNDataSource.list_FromNET(
					mContext.getResources().getString(com.ellavel.sjbl.R.string.app_url),
					valuePairs);
			d = parseHomeData(json);
			// Only a non-empty result is cached. On the first load the type's old rows are deleted
			// before the new JSON is stored under type plus page, for example "news0", so stale
			// pages do not remain.
			if (d != null && d.list != null && d.list.size() > 0) {
				if (isfirst) {
					DBHelper.getDBHelper().delete("listinfo", "listtype=?",
							new String[] { oldtype });
				}
				DBHelper.getDBHelper().insert(oldtype + page, json, oldtype);
			}
			// The ad task starts after every request, whether or not items came back.
			new InitAD().execute((Object[]) null);
		}
		return d;
	}
}
