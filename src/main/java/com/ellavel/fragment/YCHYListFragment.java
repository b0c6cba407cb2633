/*
 * Shows a pageable list of meetings. Each row has an icon, a title, a two-line description and a
 * status flag; tapping a row expands it to a five-line description and an inline list of its child
 * articles, and tapping it again collapses it. Rows come either from favourites (oldtype beginning
 * "FAV_TAG") or from the meeting.php home endpoint, whose JSON parseJson turns into YCItem rows
 * that carry their children in li. Each item's other1 is "1" while the row is expanded, so
 * getListItemview can restore that state when row views are recycled. Child rows and footers are
 * tagged so that onClick can find their meeting and article; in favourites mode, a long press
 * deletes an entry from both the adapter and the listitemfa table.
 */
package com.ellavel.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.basefragment.LoadMoreListFragment;
import com.ellavel.dao.DBHelper;
import com.ellavel.dao.Urls;
import com.ellavel.datasource.DNDataSource;
import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;
import com.ellavel.exceptions.DataException;
import com.ellavel.sjbl.R;
import com.ellavel.ui.HomeActivity;
import com.ellavel.yc.entity.YCItem;
import com.utils.PerfHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class YCHYListFragment extends LoadMoreListFragment<Listitem> implements View.OnClickListener{
	public static YCHYListFragment newInstance(String listtype, String parttype) {
		YCHYListFragment fl = new YCHYListFragment();
		fl.initType(listtype, parttype);
		return fl;
	}

	/**
	 * One fade-in shared by every expand; its 300 ms duration is set in findView.
	 */
	Animation ani_in = new AlphaAnimation(0.1f, 1.0f);

	@Override
	public void findView() {
		ani_in.setDuration(300);
		super.findView();
		// Sets the header and row image height to (screen width − 20dp) × 198 / 445; for example,
		// with a 720 px screen and 20dp = 40 px, the height is 680 × 198 / 445 = 302 px.
		int h = (PerfHelper.getIntData(PerfHelper.P_PHONE_W) - HomeActivity
				.dip2px(mContext, 20)) * 198 / 445;
		mHead_Layout = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, h);
	}

	@Override
	public void addListener() {
		super.addListener();
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int p,
					long arg3) {
				final Listitem li = (Listitem) adapter.getItemAtPosition(p);
				// An expanded row collapses: the flag is cleared at once, while the fade's end
				// listener trims the description and hides the children.
				if (li.other1.equals("1")) {
					final Hold hold = (Hold) v.getTag();
					li.other1 = "";
					// each collapse has its own fade, whose listener hides the row captured here
					Animation ani_out = new AlphaAnimation(1.0f, 0.2f);
					ani_out.setDuration(300);
					hold.content.startAnimation(ani_out);
					ani_out.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation arg0) {
						}

						@Override
						public void onAnimationRepeat(Animation arg0) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							hold.des.setMaxLines(2);
							hold.content.setVisibility(View.GONE);
						}
					});

				} else {
					Hold hold = (Hold) v.getTag();
					// Converts the list position into an adapter index by subtracting the headers,
					// except at 0; with one header, p = 3 becomes meeting 2, and that index is
					// encoded into the child tags.
					mListview.setSelection(p);
					int i = p;
					if (i != 0) {
						i = p - mListview.getHeaderViewsCount();
					}
					initList(hold, ((YCItem) li).li, i);
					hold.des.setMaxLines(5);
					li.other1 = "1";
					hold.content.setVisibility(View.VISIBLE);
					hold.content.startAnimation(ani_in);
				}
			}
		});
		// Delete-on-long-press is offered only for favourites lists.
		if (mOldtype.startsWith("FAV_TAG")) {
			mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> adapter,
						View arg1, final int p, long arg3) {
					final Listitem li = (Listitem) adapter
							.getItemAtPosition(p);
					new AlertDialog.Builder(getActivity())
							.setMessage("您确认要删除本条记录吗？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int id) {
	
											// Removes the row at the header-adjusted adapter
											// index, refreshes the list, and then deletes the
											// stored favourite that matches the captured item's
											// n_mark.
											mlistAdapter.datas
													.remove(p
															- mListview
																	.getHeaderViewsCount());
											mlistAdapter.notifyDataSetChanged();
											DBHelper.getDBHelper()
													.delete("listitemfa",
															"n_mark=?",
															new String[] { li.n_mark });
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {

										}
									}).show();
					return true;
				}

			});
		}
	}

	@Override
	public View getListItemview(View view, Listitem item, int p) {
		// A row view is inflated only when none is recycled, and its Hold is created once and kept
		// in the view's tag.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_ychy, null);
		}
		final Hold hold;
		if (view.getTag() == null) {
			hold = new Hold();
			hold.icon = (ImageView) view.findViewById(com.ellavel.wb.R.id.listitem_icon);
			hold.title = (TextView) view.findViewById(com.ellavel.wb.R.id.listitem_title);
			hold.des = (TextView) view.findViewById(com.ellavel.wb.R.id.listitem_des);
			hold.content = (LinearLayout) view.findViewById(R.id.listitem_content);
			hold.flag = (ImageView) view.findViewById(R.id.listitem_flag);
			view.setTag(hold);
		} else {
			hold = (Hold) view.getTag();
		}
		// A status of "1" from the JSON shows the highlighted flag; any other value shows the
		// normal flag.
		if(item.other.equals("1")){
			hold.flag.setImageResource(R.drawable.listitem_flag_h);
		}else{
			hold.flag.setImageResource(R.drawable.listitem_flag_n);
		}
		// A recycled view may still hold another meeting's children, so expanded rows always
		// rebuild their content.
		if (item.other1.equals("1")) {
			hold.content.setVisibility(View.VISIBLE);
			hold.content.removeAllViews();
			initList(hold, ((YCItem) item).li, p);
			hold.des.setMaxLines(5);
		} else {
			hold.content.setVisibility(View.GONE);
			hold.des.setMaxLines(2);
		}
		// A row whose n_mark has a readitem entry with read='true' gets the read colour;
		// favourites always show black titles.
		if (DBHelper.getDBHelper().counts(
				"readitem",
				"n_mark=" + DatabaseUtils.sqlEscapeString(String.valueOf(item.n_mark))
						+ " and read='true'") > 0
				&& !mOldtype.startsWith("FAV_TAG")) {
			hold.title.setTextColor(mContext.getResources().getColor(
					R.color.readed));
		} else {
			hold.title.setTextColor(Color.BLACK);
		}

		hold.title.setText(item.title);
		hold.des.setText(item.des);
		hold.icon.setLayoutParams(mHead_Layout);
		// Icon paths longer than 10 characters are loaded relative to Urls.main; shorter ones
		// clear the image so a recycled view does not keep a previous picture.
		if (item.icon != null && item.icon.length() > 10) {
			ShareApplication.mImageWorker.loadImage(Urls.main + item.icon,
					hold.icon);
		}else{
			hold.icon.setImageDrawable(null);
		}
		
		return view;
	}
	/**
	 * Builds a divider first, then each child row followed by its own divider, then a footer once
	 * there are five or more children, and finally a closing divider when there is at least one
	 * child. Two children give divider, row, divider, row, divider, divider. Child tags take the
	 * form "p_i", and the footer tag is the Integer p.
	 */
	public void initList(Hold hold, List<Listitem> items, int p) {
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ImageView iv = new ImageView(mContext);
		hold.content.removeAllViews();
		iv.setBackgroundResource(R.drawable.list_divider);
		hold.content.addView(iv, llp);
		int count = items.size();
		hold.lists = new View[count];
		for (int i = 0; i < count; i++) {
			hold.lists[i] = LayoutInflater.from(mContext).inflate(R.layout.listitem_fminfo, null);
			hold.lists[i].setTag(p + "_" + i);
			hold.lists[i].setOnClickListener(this);
			TextView tv = (TextView) hold.lists[i]
					.findViewById(com.ellavel.wb.R.id.listitem_title);
			tv.setText(items.get(i).title);
			tv.setTag(items.get(i));
			hold.content.addView(hold.lists[i]);
			iv = new ImageView(mContext);
			iv.setBackgroundResource(R.drawable.list_divider);
			hold.content.addView(iv, llp);
		}

		if (count >= 5) {
			hold.footer = LayoutInflater.from(mContext).inflate(
					com.ellavel.wb.R.layout.footer, null);
			hold.footer.findViewById(com.ellavel.wb.R.id.footer_pb).setVisibility(View.GONE);
			hold.footer.setOnClickListener(this);
			hold.footer.setTag(new Integer(p));
			hold.content.addView(hold.footer);
		}
		if (count > 0) {
			iv = new ImageView(mContext);
			iv.setBackgroundResource(R.drawable.list_divider);
			hold.content.addView(iv);
		}
	}

	/**
	 * Views of one row, cached in the row's tag so rebinding skips findViewById.
	 */
	public class Hold {
		public LinearLayout content;
		public ImageView icon;
		public TextView title;
		public TextView des;
		public View[] lists;
		public View footer;
		public ImageView flag;
	}

	/**
	 * A single header view, inflated once and reused by both getListHeadview overloads.
	 */
	View headview;

	@Override
	public View getListHeadview(Object obj, int errortype) {
		if (headview == null) {
			headview = LayoutInflater.from(mContext).inflate(com.ellavel.wb.R.layout.listhead,
					null);
		}
		TextView view = (TextView) headview.findViewById(com.ellavel.wb.R.id.head_title);
		ImageView iv = (ImageView) headview.findViewById(com.ellavel.wb.R.id.head_icon);
		iv.setLayoutParams(mHead_Layout);
		return headview;
	}

	@Override
	public View getListHeadview(Listitem item) {
		if (headview == null) {
			headview = LayoutInflater.from(mContext).inflate(com.ellavel.wb.R.layout.listhead,
					null);
		}
		TextView tv = (TextView) headview.findViewById(com.ellavel.wb.R.id.head_title);
		ImageView iv = (ImageView) headview.findViewById(com.ellavel.wb.R.id.head_icon);
		iv.setLayoutParams(mHead_Layout);
		ShareApplication.mImageWorker.loadImage(Urls.main + item.icon, iv);
		tv.setText(item.title);
		return headview;
	}

	@Override
	public Data getDataFromNet(String url, String oldtype, int page,
			int count, boolean isfirst,String parttype) throws Exception {
		Data data;
		if (oldtype.startsWith("FAV_TAG")) {
			data = DNDataSource.list_Fav(oldtype.replace("FAV_TAG", ""),
					page, count);
		} else {
			url = Urls.main + "/meeting.php?action=home";
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("offset", (page * count) + ""));
			param.add(new BasicNameValuePair("count", count + ""));
			final String json = DNDataSource.list_FromNET(url, param);
			data = parseJson(json);
			if (data != null && data.list != null && data.list.size() > 0) {
				if (isfirst) {
					DBHelper.getDBHelper().delete("listinfo", "listtype=?",
							new String[] { oldtype });
				}
				DBHelper.getDBHelper().insert(oldtype + page, json, oldtype);
			}
		}
		return data;
	}

	@Override
	public Data parseJson(String json) throws Exception {
		Data data = new Data();
		JSONObject jsonobj = new JSONObject(json);
		if (jsonobj.has("code")) {
			int code = jsonobj.getInt("code");
			if (code == 0) {
				throw new DataException(jsonobj.getString("msg"));
			}
		}
		JSONArray js = jsonobj.getJSONArray("list");
		int count_b = js.length();
		List<Listitem> items = new ArrayList<Listitem>();
		for (int i = 0; i < count_b; i++) {
			JSONObject obj = js.getJSONObject(i);
			YCItem yci = new YCItem();
			yci.nid = obj.getString("id");
			yci.title = obj.getString("title");
			yci.other = obj.getString("status");
			yci.icon = obj.getString("icon");
			yci.des =  obj.getString("des");
			yci.li = new ArrayList<Listitem>();
			if (obj.has("list")) {
				JSONArray ja_i = obj.getJSONArray("list");
				int count = ja_i.length();
				for (int j = 0; j < count; j++) {
					JSONObject o = ja_i.getJSONObject(j);
					Listitem li = new Listitem();
					li.nid = o.getString("id");
					li.title = o.getString("title");
					li.getMark();
					yci.li.add(li);
				}
			}
			items.add(yci);
		}
		data.list = items;
		return data;
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until the adapter holds data.
		if (mlistAdapter != null && mlistAdapter.datas.size() > 0) {
			String str = v.getTag() + "";
			// Footer tags are Integers with no '_', so the whole YCItem at that index is sent to
			// the meeting detail screen.
			if (str.indexOf("_") == -1) {// footer of a meeting
				Integer position = (Integer) v.getTag();
				YCItem items = (YCItem) mlistAdapter.datas.get(position);
				Intent intent = new Intent();
				intent.setAction(mContext.getResources().getString(R.string.activity_ychyinfo));
				intent.putExtra("item", items);
				startActivity(intent);
			} else {// 内容项
				// A tag of "3_1" means child 1 of meeting 3; the meeting's full child list and
				// that position are passed along with the chosen article.
				String[] param = str.split("_");
				List<Listitem> items = ((YCItem) mlistAdapter.datas
						.get(Integer.parseInt(param[0]))).li;
				Intent intent = new Intent();
				intent.setAction(mContext.getResources().getString(
						com.ellavel.wb.R.string.activity_article));
				intent.putExtra("item", items.get(Integer.parseInt(param[1])));
				intent.putExtra("items", (Serializable) items);
				intent.putExtra("position", Integer.parseInt(param[1]));
				startActivity(intent);
			}
		}
	}
}
