package com.ellavel.list;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellavel.ad.AdAdapter;
import com.ellavel.dao.DBHelper;
import com.ellavel.dao.Urls;
import com.ellavel.datasource.DNDataSource;
import com.ellavel.entity.Data;
import com.ellavel.entity.Entity;
import com.ellavel.entity.Listitem;
import com.ellavel.exceptions.DataException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list engine: loads the pages of list mOldtype (part type mParttype) from the cache and the
 * server off the main thread and reports to mHandler: 1001 a page is ready in mData, 1002 no
 * more pages, 1004 the load failed (obj: the server's message), 1007 the list is empty, 1011 the
 * first page was fetched again and replaces the list.
 */
public abstract class BaseFragment<T extends Entity> extends Fragment {
	private static final String KEY_OLDTYPE = "BaseFragment:oldtype";
	private static final String KEY_PARTTYPE = "BaseFragment:parttype";

	public String mOldtype;
	public String mParttype;
	public Context mContext;
	public Data mData;
	public Handler mHandler;
	public ListAdapter mlistAdapter;
	public boolean isShowAD = true;
	public boolean isloading = false;
	public int mPage = 0;
	/** Rows asked for per page. */
	public int mLength = 20;
	/** A page shorter than this is the last one. */
	public int mFooter_limit = 20;

	public void initType(String oldtype, String parttype) {
		mOldtype = oldtype;
		mParttype = parttype;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		if (mOldtype == null && savedInstanceState != null) {
			initType(savedInstanceState.getString(KEY_OLDTYPE), savedInstanceState.getString(KEY_PARTTYPE));
		}
		return null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(KEY_OLDTYPE, mOldtype);
		outState.putString(KEY_PARTTYPE, mParttype);
		super.onSaveInstanceState(outState);
	}

	public abstract void findView();

	public abstract void addListener();

	public abstract void update();

	public abstract View getListHeadview(T item);

	public abstract View getListItemview(View listitem, T item, int position);

	/** A head that is not a row of the list (data.headtype other than 0); none by default. */
	public View getListHeadview(Object obj, int type) {
		return null;
	}

	/** Lists that mix ads into their rows fill them in here. */
	public void fillAd(AdAdapter ad) {
	}

	/** Shows the cached first page at once, then the server's. */
	public void initData() {
		mPage = 0;
		new Thread() {
			@Override
			public void run() {
				try {
					Data d = getDataFromDB(mOldtype, 0, mLength, mParttype);
					if (d != null && d.list.size() > 0) {
						deliver(withHead(d), 1001);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				reFlush();
			}
		}.start();
	}

	/** Fetches the first page again; runs on the caller's thread. */
	public void reFlush() {
		mPage = 0;
		fetch(true);
	}

	/** Fetches the next page; runs on the caller's thread. */
	public void loadMore() {
		mPage++;
		fetch(false);
	}

	private void fetch(boolean isfirst) {
		try {
			Data d = getDataFromNet(Urls.list_url, mOldtype, mPage, mLength, isfirst, mParttype);
			if (d == null || d.list.size() == 0) {
				isloading = false;
				mHandler.sendEmptyMessage(isfirst ? 1007 : 1002);
				return;
			}
			deliver(isfirst ? withHead(d) : d, isfirst ? 1011 : 1001);
		} catch (Exception e) {
			e.printStackTrace();
			isloading = false;
			if (!isfirst) {
				mPage--;
			}
			mHandler.sendMessage(mHandler.obtainMessage(1004, e instanceof DataException ? e.getMessage() : null));
		}
	}

	/**
	 * Sets mData and reports code on the main thread, where the list reads mData: the server's first
	 * page can't take the place of the cached one before the list has shown it.
	 */
	private void deliver(final Data d, final int code) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mData = d;
				mHandler.dispatchMessage(mHandler.obtainMessage(code));
			}
		});
	}

	/** A head row (headtype 0) leads the first page. */
	private Data withHead(Data d) {
		if (d.headtype == 0 && d.obj instanceof Entity) {
			d.list.add(0, d.obj);
		}
		return d;
	}

	public Data getDataFromNet(String url, String oldtype, int page, int count, boolean isfirst, String parttype)
			throws Exception {
		if (oldtype.startsWith("FAV_TAG")) {
			return DNDataSource.list_Fav(oldtype.replace("FAV_TAG", ""), page, count);
		}
		String json = DNDataSource.list_FromNET(url, oldtype, page, count, parttype, isfirst);
		Data d = parseJson(json);
		// Only non-empty pages are cached; a fresh first page replaces the pages cached before.
		if (d.list.size() > 0) {
			if (isfirst) {
				DBHelper.getDBHelper().delete("listinfo", "listtype=?", new String[] { oldtype });
			}
			DBHelper.getDBHelper().insert(oldtype + page, json, oldtype);
		}
		return d;
	}

	public Data getDataFromDB(String oldtype, int page, int count, String parttype) throws Exception {
		String json = DNDataSource.list_FromDB(oldtype, page, count, parttype);
		return json == null ? null : parseJson(json);
	}

	/** Reads {code, msg, head: [item], list: [item]}; code 0 is the server's refusal. */
	public Data parseJson(String json) throws Exception {
		JSONObject jsonobj = new JSONObject(json);
		if (jsonobj.has("code")) {
			if (jsonobj.getInt("code") == 0) {
				throw new DataException(jsonobj.getString("msg"));
			}
		}
		Data data = new Data();
		JSONArray head = jsonobj.optJSONArray("head");
		if (head != null && head.length() > 0) {
			Listitem h = parseItem(head.getJSONObject(0));
			h.ishead = "true";
			data.obj = h;
			data.headtype = 0;
		}
		JSONArray list = jsonobj.getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			data.list.add(parseItem(list.getJSONObject(i)));
		}
		return data;
	}

	public Listitem parseItem(JSONObject obj) throws Exception {
		Listitem o = new Listitem();
		o.nid = obj.getString("id");
		o.title = obj.getString("title");
		o.des = obj.optString("des");
		o.icon = obj.optString("icon");
		o.u_date = obj.optString("adddate");
		o.getMark();
		return o;
	}

	/** The rows of the list; a head row is drawn by getListHeadview, the others by getListItemview. */
	public class ListAdapter extends AdAdapter {
		public List<T> datas;
		public String parttype;
		/** Titles of the rows that are group tags rather than items. */
		public ArrayList<String> tags;

		public ListAdapter(List list, String parttype, ArrayList<String> tags) {
			this.datas = new ArrayList<T>(list);
			this.parttype = parttype;
			this.tags = tags;
		}

		public void addDatas(List list) {
			datas.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			T item = datas.get(position);
			if (item instanceof Listitem) {
				Listitem li = (Listitem) item;
				if ("true".equals(li.ishead)) {
					return 2;
				}
				if (tags != null && tags.contains(li.title)) {
					return 1;
				}
			}
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			T item = datas.get(position);
			if (getItemViewType(position) == 2) {
				return getListHeadview(item);
			}
			return getListItemview(convertView, item, position);
		}
	}
}
