/*
 * Shows one periodical issue: a fixed header built from the hosting activity's "item" intent
 * extra, above a list loaded from a URL made of a string resource plus the old type. parseJson
 * flattens the response's groups into one list, adding a tag row per group name and storing each
 * name in listTag. getListItemview draws any row whose title is in listTag as a coloured tag, and
 * every other row as an article row. update creates or extends the adapter for each parsed page, a
 * tap opens the article screen with the whole list, and in favourites mode a long press deletes an
 * entry.
 */
package com.ellavel.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.dao.DBHelper;
import com.ellavel.dao.Urls;
import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;
import com.ellavel.exceptions.DataException;
import com.ellavel.list.BaseFragment;
import com.ellavel.sjbl.R;
import com.ellavel.ui.AnimCommon;
import com.ellavel.ui.HomeActivity;
import com.utils.PerfHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 刊物列表界面
 */
public class kanwuListFragment extends KanListFragment<Listitem> {

	private static final int FLING_MIN_DISTANCE = 40;
	private static final int FLING_MIN_VELOCITY = 10;
	private static final String IMAGE_DATA_EXTRA = "resId";

	TextView cont_title,cont_time,cont_zq,cont_how_zq_1,cont_how_zq_2,cont_how_zq_3,cont_how_zq_4;
	ImageView title_img;
	
	public static final String SCROLL_POSITION = "scroll_position";
	
	/**
	 * Factory to use in place of the constructor, so type and partType are passed through initType
	 * before the fragment is returned.
	 */
	public static kanwuListFragment newInstance(String type, String partType) {
		kanwuListFragment tf = new kanwuListFragment();
		tf.initType(type, partType);
		return tf;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup vgroup, Bundle savedInstanceState) {
		// layout_id is assigned before delegating, so the value is already in place when the
		// inherited onCreateView runs.
		layout_id = R.layout.list_kanwu;
		return super.onCreateView(inflater, vgroup, savedInstanceState);
	}
	
	@Override
	public void findView() {
		isShowAD=false;
		mListview = (ListView) mMain_layout.findViewById(com.ellavel.wb.R.id.list_id_list);
		mLoading = mMain_layout.findViewById(R.id.loading);
		// Sizes are scaled from a 480 px-wide reference using integer division, which truncates; a
		// 1080 px phone gives w1 = 1080*130/480 = 292 and h1 = 1080*103/480 = 231.
		int w1 = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 130 / 480, h1 = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 103 / 480;
		mListview.setDividerHeight(0);

		mIcon_Layout_r = new RelativeLayout.LayoutParams(w1, h1);
		mIcon_Layout_r.leftMargin = 8;
		// Right margin scales with the screen (1080*8/480 = 18 px on a 1080 px phone), while the
		// left margin stays a fixed 8 px.
		mIcon_Layout_r.rightMargin = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 8 / 480;
		// Header height keeps a 445:235 ratio over the screen width minus a 20 dp inset; a 1080 px
		// screen with a 60 px inset gives 1020*235/445 = 538.
		int h = (PerfHelper.getIntData(PerfHelper.P_PHONE_W) - HomeActivity.dip2px(mContext, 20)) * 235 / 445;
		mHead_Layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
		int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 130 / 480;
		int h_l = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 103 / 480;
		mIcon_Layout = new LinearLayout.LayoutParams(w, h_l);
		mIcon_Layout.leftMargin = 8;
		mIcon_Layout.rightMargin = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 8 / 480;
		mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当屏幕停止滚动时为0；
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// mBusy is true while the list is touch-scrolling or flinging and false only
					// once scrolling has stopped.
					mBusy = false;
					break;
				// 当屏幕滚动且用户使用的触碰或手指还在屏幕上时为1；
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mBusy = true;
					break;
				// 由于用户的操作，屏幕产文惯性滚动时为2
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mBusy = true;
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		addhead();
	}
	
	public void addhead() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.listhead_kanwu, null);
		// The hosting activity must have been started with a Listitem under "item"; without it,
		// list is null and the first setText below throws.
		Listitem list = (Listitem) getActivity().getIntent().getSerializableExtra("item");
		cont_title = (TextView)view.findViewById(R.id.cont_title);
		cont_time = (TextView)view.findViewById(R.id.cont_time);
		cont_zq = (TextView)view.findViewById(R.id.cont_zq);
		cont_how_zq_1 = (TextView)view.findViewById(R.id.cont_how_zq_1);
		cont_how_zq_2 = (TextView)view.findViewById(R.id.cont_how_zq_2);
		cont_how_zq_3 = (TextView)view.findViewById(R.id.cont_how_zq_3);
		cont_how_zq_4 = (TextView)view.findViewById(R.id.cont_how_zq_4);
		// The four pieces together read "第", other1, "/" plus other3, "期".
		cont_how_zq_1.setText("第");
		cont_how_zq_2.setText(list.other1);
		cont_how_zq_3.setText("/"+list.other3);
		cont_how_zq_4.setText("期");
		title_img = (ImageView)view.findViewById(R.id.iop_image);
		cont_title.setText(list.title);
		cont_time.setText("日期:"+ list.u_date);
		cont_zq.setText("周期:"+ list.other2);
		// An icon path of 10 characters or fewer is treated as absent and the placeholder drawable
		// is shown; longer paths are joined to Urls.main with a "/".
		if (list.icon != null && list.icon.length() > 10) {
			ShareApplication.mImageWorker.loadImage(Urls.main + "/" + list.icon, title_img);
		} else {
			title_img.setImageResource(R.drawable.zazi_list_bg);
		}
		// This header takes list position 0, which is why dealClick and the long-click handler
		// subtract getHeaderViewsCount() when indexing mlistAdapter.datas.
		mListview.addHeaderView(view);
	}

	@Override
	public View getListItemview(View view, Listitem item, int position) {
		// Matching is by title text, so any row whose title equals a group name collected in
		// parseJson is drawn as a tag row.
		if (listTag.contains(item.title)) {
			View v = LayoutInflater.from(mContext).inflate(R.layout.listitem_tag, null);
			TextView title = (TextView) v.findViewById(R.id.listitem_tag);
			title.setText(item.title);
			// Only the row at position 0 gets the red tag background; every later tag row is blue,
			// with the same padding.
			if(position == 0){
				title.setBackgroundResource(R.drawable.listitem_yag_red);
				title.setPadding(10, 0, 20, 0);
			}else{
				title.setBackgroundResource(R.drawable.listitem_yag_blue);
				title.setPadding(10, 0, 20, 0);
			}
			return v;
		}else{
			// A new row view is inflated on every call; the recycled view passed in is not reused.
			View v = LayoutInflater.from(mContext).inflate(R.layout.listitem_singlerlist_lines, null);
			TextView title = (TextView) v.findViewById(com.ellavel.wb.R.id.listitem_title);
			TextView date = (TextView) v.findViewById(com.ellavel.wb.R.id.listitem_date);
			TextView des = (TextView) v.findViewById(com.ellavel.wb.R.id.listitem_des);
			// The title turns to the read colour when readitem has a row with this n_mark (escaped
			// as an SQL literal) marked read='true'; in favourites mode it always stays black.
			if (DBHelper.getDBHelper().counts("readitem", "n_mark=" + DatabaseUtils.sqlEscapeString(String.valueOf(item.n_mark)) + " and read='true'") > 0L && !mOldtype.startsWith("FAV_TAG")) {
				title.setTextColor(mContext.getResources().getColor(R.color.readed));
			} else
				title.setTextColor(Color.BLACK);
			System.out.println("设置标题:"+ item.title);
			title.setText(item.title);
			date.setText(item.u_date);
			des.setText(item.des);
			ImageView icon = (ImageView) v.findViewById(com.ellavel.wb.R.id.listitem_icon);
			icon.setLayoutParams(mIcon_Layout_r);
			// Short or missing icon paths hide the image and clear its drawable, so the row lays
			// out without the icon space.
			if (item.icon != null && item.icon.length() > 10) {
				ShareApplication.mImageWorker.loadImage(Urls.main + "/" + item.icon, icon);
				icon.setVisibility(View.VISIBLE);
			} else {
				icon.setImageDrawable(null);
				icon.setVisibility(View.GONE);
			}
			return v;
		}
	}
	
	
	
	@Override
	public Data getDataFromNet(String url, String oldtype, int page, int count, boolean isfirst, String parttype) throws Exception {
		// The url argument is ignored; the request URL is the zz_url_list string resource with
		// oldtype appended.
		return super.getDataFromNet(getActivity().getResources().getString(R.string.zz_url_list)+oldtype, oldtype, page, count, isfirst, parttype);
	}

	@Override
	public Data getDataFromDB(String oldtype, int page, int count, String parttype) throws Exception {
		// No cached data is supplied from the local database for this list.
		return null;
	}

	@Override
	public void addListener() {
		super.addListener();
		// 收藏的时候
		if (mOldtype.startsWith("FAV_TAG")) {
			// The long-press delete is registered only when the old type starts with "FAV_TAG".
			mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
					// the issue header above the rows is no favourite
					if (position < mListview.getHeaderViewsCount())
						return false;
					// 长按删除
					final Listitem li = (Listitem) parent.getItemAtPosition(position);
					new AlertDialog.Builder(getActivity()).setMessage("您确认要删除本条记录吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// position was captured when the long press happened and the header
							// count is subtracted, so the adapter entry and the listitemfa row
							// removed by n_mark belong to the pressed item.
							mlistAdapter.datas.remove(position - mListview.getHeaderViewsCount());
							mlistAdapter.notifyDataSetChanged();
							// 从收藏里删除
							DBHelper.getDBHelper().delete("listitemfa", "n_mark=?", new String[] { li.n_mark });
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
					// consumed, so the tap does not open the article behind the dialog
					return true;
				}
			});
		}
	}

	View headview;
	@Override
	public View getListHeadview(Object obj, int type) {
		// The head view is inflated once and cached in headview; later calls reuse it and only
		// reapply the icon size, leaving the title untouched.
		if (headview == null)
			headview = LayoutInflater.from(mContext).inflate(com.ellavel.wb.R.layout.listhead, null);
		TextView view = (TextView) headview.findViewById(com.ellavel.wb.R.id.head_title);
		ImageView iv = (ImageView) headview.findViewById(com.ellavel.wb.R.id.head_icon);
		iv.setLayoutParams(mHead_Layout);
		return headview;
	}

	@Override
	public boolean dealClick(Listitem item, int position) {
		// Position 0 is the issue header added by addhead, so it opens nothing; both branches
		// return true.
		if (position != 0) {
			Intent intent = new Intent();
			intent.setAction(mContext.getResources().getString(com.ellavel.wb.R.string.activity_article));
			intent.putExtra("item", item);
			// The whole adapter list is passed together with the clicked index minus the header
			// count, so the article screen receives both the list and where the tapped item sits
			// in it.
			intent.putExtra("items", (Serializable) mlistAdapter.datas);
			//把被点击项的下标传出
			intent.putExtra("position", position - mListview.getHeaderViewsCount());
			// The same slide-in/sink-out pair is both recorded with AnimCommon and applied through
			// overridePendingTransition for this transition.
			AnimCommon.set(R.anim.slide_right_in, R.anim.sink_out);
			getActivity().startActivity(intent); 
			getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.sink_out);
			return true;
		}
		return true;
	}

	RelativeLayout.LayoutParams mIcon_Layout_r;

	@Override
	public View getListHeadview(Listitem item) {
		// Shares the cached headview with the other overload, so both fill the same view; this one
		// also loads the icon and sets the title.
		if (headview == null)
			headview = LayoutInflater.from(mContext).inflate(com.ellavel.wb.R.layout.listhead, null);
		TextView tv = (TextView) headview.findViewById(com.ellavel.wb.R.id.head_title);
		ImageView iv = (ImageView) headview.findViewById(com.ellavel.wb.R.id.head_icon);
		iv.setLayoutParams(mHead_Layout);
		ShareApplication.mImageWorker.loadImage(Urls.main + item.icon, iv);
		tv.setText(item.title);
		return headview;
	}
	

	@Override
	public void update() {
		// The loading indicator is hidden even when mData is null, in which case the adapter is
		// left as it was.
		initfooter();
		mLoading.setVisibility(View.GONE);
		
		if (mData != null) {
			onupdate(mData);
			isloading = false;
			// The first page creates the adapter with listTag; later pages are appended to it with
			// addDatas.
			if (mlistAdapter == null) {
				mlistAdapter = new BaseFragment.ListAdapter(mData.list, mParttype,listTag);
				mListview.setAdapter(mlistAdapter);
				// 不满一页无需加载更多
				if (mData.list.size() < mFooter_limit) {
					mHandler.sendEmptyMessage(1002);
				} else
					mHandler.sendEmptyMessage(1006);
			} else {
				mlistAdapter.addDatas(mData.list);
				// The same page-size check runs after appending, so a short page sends 1002 and a
				// full one sends 1006, just as on the first load.
				if (mData.list.size() < mFooter_limit) {
					mHandler.sendEmptyMessage(1002);
				} else
					mHandler.sendEmptyMessage(1006);
			}

		}
	}

	/**
	 * Offsets are fractions of the view's own size: top_ta_in moves from one full height above
	 * (-1.0) to its place, and top_ta_out does the reverse.
	 */
	TranslateAnimation top_ta_in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
			Animation.RELATIVE_TO_SELF, 0.0f);
	TranslateAnimation top_ta_out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, -1.0f);
	TranslateAnimation top_ta_in_s;
	TranslateAnimation top_ta_out_s;
	/**
	 * The bottom pair mirrors the top pair, sliding from one height below (+1.0) to place and
	 * back.
	 */
	TranslateAnimation bottom_ta_in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
			Animation.RELATIVE_TO_SELF, 0.0f);
	TranslateAnimation bottom_ta_out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 1.0f);
	GestureDetector mGesture = null;
	private boolean mBusy = false;

	@Override
	public Data parseJson(String json) throws Exception {
		Data data = new Data();
		String s = json.trim();
		JSONObject jsonobj = new JSONObject(s);
		// A "code" of 0 aborts the parse with a DataException carrying "msg"; any other code, or
		// no code at all, lets parsing continue.
		if (jsonobj.has("code")) {
			int code = jsonobj.getInt("code");
			if (code == 0)
				throw new DataException(jsonobj.getString("msg"));
		}
		// "list" is required; if it is missing, getJSONArray throws and the whole parse fails.
		JSONArray jsonay = jsonobj.getJSONArray("list");

		if (jsonobj.has("head")) {
			try {
				JSONArray ja = jsonobj.getJSONArray("head");
				// Any head count other than one, including zero, yields a list of heads with
				// headtype 2, while exactly one head yields a single Listitem with headtype 0.
				if (ja.length() != 1){
					int count = ja.length();
					List<Listitem> li = new ArrayList<Listitem>();
					for (int i = 0; i < count; i++) {
						JSONObject jsonhead = ja.getJSONObject(i);
						Listitem head1 = new Listitem();
						head1.nid = jsonhead.getString("id");
						head1.title = jsonhead.getString("title");
						head1.des = jsonhead.getString("des");
						head1.icon = jsonhead.getString("icon");
						head1.ishead = "true";
						head1.getMark();
						li.add(head1);
					}
					data.obj = li;
					data.headtype = 2;
				}else{
					// 获取json里面的head信息
					JSONObject jsonhead = ja.getJSONObject(0);
					Listitem head1 = new Listitem();
					head1.nid = jsonhead.getString("id");
					head1.title = jsonhead.getString("title");
					head1.des = jsonhead.getString("des");
					head1.icon = jsonhead.getString("icon");
					head1.getMark();
					head1.ishead = "true";
					data.obj = head1;
					data.headtype = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		int count = jsonay.length();
		for (int i = 0; i < count; i++) {//总条数
			Listitem o1= new Listitem();
			JSONObject obj = jsonay.getJSONObject(i);
			// Group names are appended to listTag on every parse, so the names from earlier pages
			// remain.
			listTag.add(obj.getString("pname"));
			// The group row uses pname for both nid and title, which is what lets getListItemview
			// recognise it through listTag.
			o1.nid = obj.getString("pname");
			o1.title = obj.getString("pname");
			data.list.add(o1);
			
			JSONArray jsons = obj.getJSONArray("lists");
			int counts = jsons.length();
			for (int z = 0; z < counts; z++) {//集合下的条数
				Listitem o = new Listitem();
				JSONObject obj2 = jsons.getJSONObject(z);
				// "id" and "title" are required and throw if missing; the optional fields below
				// are read only when present, and any error reading them is swallowed.
				o.nid = obj2.getString("id");
				o.title = obj2.getString("title");
				// 以下字段可能缺失
				try {
					if (obj2.has("des"))
						o.des = obj2.getString("des");
					if (obj2.has("adddate"))
						o.u_date = obj2.getString("adddate");
					if (obj2.has("icon"))
						o.icon = obj2.getString("icon");
				} catch (Exception e) {
				}
				o.getMark();
				data.list.add(o);
			}
		}
		return data;
	}
	
	/**
	 * Filled by parseJson, handed to the adapter in update, and checked by getListItemview to pick
	 * the tag layout.
	 */
	public ArrayList<String> listTag = new ArrayList<String>();
}
