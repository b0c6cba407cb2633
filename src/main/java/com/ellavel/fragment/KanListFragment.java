/*
 * Drives a pull-to-refresh list page. onCreateView restores saved settings and inflates the layout
 * once, then initListFragment wires views, listeners and the first data load in that order.
 * Background work started by GetDataTask reports back through mHandler message codes, and update()
 * turns the current mData into adapter rows. The footer view serves as the "more pages" flag: code
 * 1006 attaches it, code 1002 removes it, and onLoadMore does nothing while it is absent.
 * isloading is set before a load-more and cleared in update, so a task started while it is set
 * returns early.
 */
package com.ellavel.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellavel.baseview.XListView;
import com.ellavel.entity.Data;
import com.ellavel.entity.Entity;
import com.ellavel.list.BaseFragment;
import com.ellavel.loadimage.Utils;
import com.ellavel.wb.R;
import com.utils.PerfHelper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class KanListFragment<T extends Entity> extends BaseFragment<T> implements XListView.IXListViewListener {
	/**
	 * 没有数据的提示id，默认内容
	 * */
	public int nodata_tip = R.string.no_data;
	/**
	 * 主页面layout，可以自定义预留接口
	 * */
	public int layout_id = R.layout.list_loadmoresinglerlist;
	public ListView mListview;
	public View mLoading;
	public View mList_footer;
	public ProgressBar footer_pb;
	public TextView footer_text;

	/**
	 * 获得当前activity主页的数据
	 * @param data
	 */
	public void onupdate(Data data) {

	}

	@Override
	public View getListHeadview(T item) {
		return null;
	}

	@Override
	public View getListItemview(View listitem, T item, int position) {
		return null;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vgroup, Bundle savedInstanceState) {
		// Saved values are read back only when mParttype is null or empty. The keys carry getId(),
		// so two instances in one activity keep separate values.
		if (this.mParttype == null || this.mParttype.equals("")) {
			if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT_NODATA_TIP + getId())) {
				nodata_tip = savedInstanceState.getInt(KEY_CONTENT_NODATA_TIP + getId());
				layout_id = savedInstanceState.getInt(KEY_CONTENT_LAYOUT_ID + getId());
				isShowAD = savedInstanceState.getBoolean(KEY_CONTENT_ADCONTROLL + getId());
			}
		}
		super.onCreateView(inflater, vgroup, savedInstanceState);
		// The inflated layout outlives view recreation. The first call inflates and initialises
		// it; later calls detach it from the old container and wrap it in a new LinearLayout,
		// because a view may have only one parent.
		if (mMain_layout == null) {
			mContainers = new LinearLayout(mContext);
			mMain_layout = inflater.inflate(layout_id, null);
			initListFragment(inflater);
			mContainers.addView(mMain_layout);
		} else {
			mContainers.removeAllViews();
			mContainers = new LinearLayout(getActivity());
			mContainers.addView(mMain_layout);
		}
		return mContainers;
	}

	public void initListFragment(LayoutInflater inflater) {
		// Icon size scales from the stored screen width against a 480-wide base: a width of 720
		// gives 720*99/480 = 148 by 720*88/480 = 132.
		int icon_width = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 99 / 480;
		int icon_height = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 88 / 480;
		mIcon_Layout = new LinearLayout.LayoutParams(icon_width, icon_height);
		// findView must run before addListener, which sets listeners on mListview, and both must
		// run before initData starts loading.
		findView();
		addListener();
		initData();
	}

	public LinearLayout mContainers;
	public LinearLayout.LayoutParams mIcon_Layout;
	public FrameLayout.LayoutParams mHead_Layout;

	public View mMain_layout;
	private static final String KEY_CONTENT_LAYOUT_ID = "SinglerListFragment:layout_id";
	private static final String KEY_CONTENT_NODATA_TIP = "SinglerListFragment:nodata_tip";
	private static final String KEY_CONTENT_ADCONTROLL = "SinglerListFragment:layout_adcontroll";

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(KEY_CONTENT_NODATA_TIP + getId(), nodata_tip);
		outState.putInt(KEY_CONTENT_LAYOUT_ID + getId(), layout_id);
		outState.putBoolean(KEY_CONTENT_ADCONTROLL + getId(), isShowAD);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void findView() {
		// The view with this id must be an XListView, because it is cast to register this fragment
		// for refresh and load-more callbacks.
		mListview = (XListView) mMain_layout.findViewById(R.id.list_id_list);
		((XListView) mListview).setXListViewListener(this);
		mListview.setTag(mOldtype);
		mLoading = mMain_layout.findViewById(com.ellavel.sjbl.R.id.loading);
		// The footer is only inflated here; handler code 1006 attaches it.
		mList_footer = LayoutInflater.from(mContext).inflate(R.layout.xlistview_footer, null);
		footer_pb = (ProgressBar) mList_footer.findViewById(R.id.xlistview_footer_progressbar);
		footer_text = (TextView) mList_footer.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void initfooter() {

	}

	// 子类重写点击处理，如果处理了，则返回true，否则，返回false
	public boolean dealClick(T li, int position) {
		return false;
	}

	/** 初始化监听器 */
	@Override
	public void addListener() {
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position, long id) {
				T li = (T) paramAdapterView.getItemAtPosition(position);
				// A subclass that handles the click itself stops the default article launch.
				if (dealClick(li, position)) {
					return;
				}
				if (mlistAdapter != null && mlistAdapter.datas.size() > 0) {
					Intent intent = new Intent();
					intent.setAction(mContext.getResources().getString(R.string.activity_article));
					intent.putExtra("item", li);
					intent.putExtra("items", (Serializable) mlistAdapter.datas);
					// Adapter positions count header views, so the header count is subtracted to
					// index into the datas list sent as items.
					intent.putExtra("position", position - mListview.getHeaderViewsCount());
					startActivity(intent);
				}
			}

		});
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				// Every message first hides the loading view.
				mLoading.setVisibility(View.GONE);
				switch (message.what) {
				case 1001:
					update();
					break;
				case 1002:
					// 没有更多数据，移除底部加载更多
					if (mListview != null && mList_footer != null && mListview.getFooterViewsCount() > 0) {
						try {
							mListview.removeFooterView(mList_footer);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					initfooter();
					break;
				case 1004:
					initfooter();
					// Without a network the generic error is shown. Otherwise message.obj, when
					// present, is shown as the error text.
					if (!Utils.isNetworkAvailable(mContext)) {
						Utils.showToast(com.ellavel.dao.R.string.network_error);
					} else {
						if (message.obj != null) {
							Utils.showToast("" + message.obj.toString());
						} else {
							Utils.showToast(com.ellavel.dao.R.string.network_error);
						}
					}
					break;
				case 1006:
					// 还有更多数据，添加底部加载更多
					if (mListview != null && mList_footer != null && mListview.getFooterViewsCount() == 0) {
						mListview.addFooterView(mList_footer);
					}
					break;
				case 1007:
					// An empty result is treated as the end of the data, so the footer is removed
					// through 1002 before the tip is shown.
					mHandler.sendEmptyMessage(1002);
					if (message.obj != null) {
						Utils.showToast(message.obj.toString());
					} else {
						Utils.showToast(nodata_tip);
					}
					break;
				case 1011:
					if (mlistAdapter != null && mlistAdapter.datas != null) {
						// Dropping the adapter makes update() build a fresh one from mData instead
						// of appending to the old rows.
						mlistAdapter.datas.clear();
						mlistAdapter = null;
					}
					update();
					fillAd(mlistAdapter);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 更新数据 注意可以为空
	 * */
	@Override
	public void update() {
		initfooter();
		mLoading.setVisibility(View.GONE);
		// When mData is null nothing changes, and any current rows stay in place.
		if (mData != null) {
			onupdate(mData);
			isloading = false;
			if (mlistAdapter == null) {
				mlistAdapter = new BaseFragment.ListAdapter(mData.list, mParttype, listTags);
				mListview.setAdapter(mlistAdapter);
				// A page shorter than mFooter_limit means there are no more pages. With a limit of
				// 20, a page of 12 rows sends 1002 and removes the footer, while 20 rows sends
				// 1006 and keeps it.
				if (mData.list.size() < mFooter_limit) {
					mHandler.sendEmptyMessage(1002);
				} else {
					mHandler.sendEmptyMessage(1006);
				}
			} else {
				// Later pages are appended to the existing adapter rows.
				mlistAdapter.addDatas(mData.list);
				if (mData.list.size() < mFooter_limit) {
					mHandler.sendEmptyMessage(1002);
				} else {
					mHandler.sendEmptyMessage(1006);
				}
			}
		}
	}

	public ArrayList<String> listTags = new ArrayList<String>();
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	public void onRefresh() {
		new GetDataTask().execute((String[]) null);
	}

	@Override
	public void onLoadMore() {
		// Load-more runs only while the footer is attached, which lasts until a short page
		// arrives.
		if (mListview.getFooterViewsCount() > 0) {
			new GetDataTask().execute(new String[] { "loadmore" });
		}
	}

	private void onLoad() {
		// Stores the time of the last completed load for each list type in preferences, as
		// yyyy-MM-dd HH:mm.
		String time = sdf.format(new Date());
		PerfHelper.setInfo("pull_update_time" + mOldtype, time);
	}

	public class GetDataTask extends AsyncTask<String, String, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			// If a load is already in progress the task returns false, so no time is written.
			if (isloading) {
				return false;
			} else {
				// A null params array marks a pull-to-refresh. Any array, such as the loadmore
				// one, loads the next page with isloading set first.
				if (params == null) {
					reFlush();
				} else {
					try {
						isloading = true;
						loadMore();
					} catch (Exception e) {
						e.printStackTrace();

					}
				}
				return true;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				onLoad();
			}
			super.onPostExecute(result);
		}
	}
}
