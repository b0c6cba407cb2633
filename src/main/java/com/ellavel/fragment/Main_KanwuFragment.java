/*
 * Shows a list of items in a cover-flow gallery, with the selected item's title, mark text, date
 * and description beneath it. initdate wires the views and calls initData. initData's worker
 * thread fetches and parses the JSON list through getDataFromNet, getPicListByNet and getJsonPic
 * into data, then posts a code to handler on the main thread. Code 1001 fills the gallery through
 * update(). Selecting a cover stores galleryFlow1_no and refreshes the text after a 700 ms delay;
 * clicks open the kanwu activity with the chosen Listitem.
 */
package com.ellavel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.dao.JsonDao;
import com.ellavel.dao.Urls;
import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;
import com.ellavel.loadimage.Utils;
import com.ellavel.sjbl.R;
import com.ellavel.view.MainCoverFlow;
import com.ellavel.view.MainKanwuImageAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_KanwuFragment extends Fragment implements MainCoverFlow.gallery_item_click {
	private static final String KEY_CONTENT = "Main_KanwuFragment:parttype";

	public int main_layout = R.layout.main_kanwu;
	public String parttype = "";
	Handler mHandler = new Handler();
	/**
	 * This Thread is only ever posted to mHandler as a Runnable, so it runs on the main thread and
	 * reads the entry at galleryFlow1_no. With other "7" and other1 "3" the mark reads 7年第3期.
	 */
	Thread mDismissOnScreenControlRunner = new Thread(new Runnable() {
		@Override
		public void run() {
			kanwu_text_title.setText(((Listitem) data.list.get(galleryFlow1_no)).title);
			kanwu_text_mark.setText(((Listitem) data.list.get(galleryFlow1_no)).other + "年第" + ((Listitem) data.list.get(galleryFlow1_no)).other1 + "期");
			kanwu_text_time.setText(((Listitem) data.list.get(galleryFlow1_no)).u_date);
			kanwu_text_des.setText(((Listitem) data.list.get(galleryFlow1_no)).des);
		}
	});
	public static Main_KanwuFragment newInstance(Handler type) {
		Main_KanwuFragment tf = new Main_KanwuFragment();
		// The handler goes into a static field, so every instance shares it and each newInstance
		// call replaces it.
		hans = type;
		return tf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup containers, Bundle savedInstanceState) {
		if ((this.parttype == null) && null != savedInstanceState
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			parttype = savedInstanceState.getString(KEY_CONTENT);
		}
		// The view is inflated once. Later calls detach it from the old container and wrap it in a
		// new one, because a view can have only one parent.
		if (this.main_view == null) {
			container = new LinearLayout(inflater.getContext());
			main_view = inflater.inflate(main_layout, null);
			initdate(main_view.getContext());
			container.addView(main_view);
		} else {
			container.removeAllViews();
			container = new LinearLayout(inflater.getContext());
			container.addView(main_view);
		}
		return container;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, parttype);
	}

	public View main_view;
	TextView kanwu_text_title, kanwu_text_mark, kanwu_text_time, kanwu_text_des;
	LinearLayout container;
	View liaowang_shouji;
	MainCoverFlow galleryFlow1;
	MainKanwuImageAdapter imageAdapter1;
	public View loading;

	public void initdate(Context ac) {
		kanwu_text_title = (TextView) main_view.findViewById(R.id.kanwu_text_title);
		kanwu_text_mark = (TextView) main_view.findViewById(R.id.kanwu_text_mark);
		kanwu_text_time = (TextView) main_view.findViewById(R.id.kanwu_text_time);
		kanwu_text_des = (TextView) main_view.findViewById(R.id.kanwu_text_des);
		liaowang_shouji = main_view.findViewById(R.id.shouji_zhazi);
		liaowang_shouji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		galleryFlow1 = (MainCoverFlow) main_view.findViewById(R.id.kanwu_flow_1);
		loading = main_view.findViewById(R.id.loading);
		// The loading view stays visible until handler code 1001 arrives.
		loading.setVisibility(View.VISIBLE);
		galleryFlow1.setFadingEdgeLength(0);
		// Negative spacing makes neighbouring items overlap.
		galleryFlow1.setSpacing(-65);
		galleryFlow1.setgallery_item_click(this);
		galleryFlow1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				intent = new Intent();
				intent.setAction(getActivity().getResources().getString(R.string.activity_kanwu));
				// The clicked position indexes data.list directly.
				intent.putExtra("item", (Listitem) data.list.get(position));
				startActivity(intent);
			}
		});
		galleryFlow1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				galleryFlow1_no = position;
				scheduleDismissOnScreenControls(mDismissOnScreenControlRunner);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		initData("kanwu");
	}
	// 选中项停留700毫秒后再刷新文字信息
	private void scheduleDismissOnScreenControls(Thread thread) {
		// Because any pending post is removed first, a quick run of selections refreshes the text
		// only once, 700 ms after the last selection.
		mHandler.removeCallbacks(thread);
		mHandler.postDelayed(thread, 700);
	}

	int now_pos;
	Intent intent;
	int galleryFlow1_no;

	public Data data = null;// 数据实体

	// 初始化数据
	public void initData(String type) {
		page = 0;
		// Runs on a worker thread. Reports 1001 for a non-empty list, 0 for empty, 1007 for JSON
		// errors and 1004 otherwise. Null data sends nothing; 1007 shows the same error as 1004.
		new Thread() {
			@Override
			public void run() {
				try {
					// Requests page 0 with a length of 1000.
					data = getDataFromNet(Urls.list_url, oldtype, 0, 1000, true, parttype);
					if (data != null) {
						if (data != null && data.list != null && data.list.size() > 0) {
							handler.sendEmptyMessage(1001);
						} else {
							handler.sendEmptyMessage(0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (e instanceof JSONException) {
						handler.sendEmptyMessage(1007);
					} else {
						handler.sendEmptyMessage(1004);
					}
				}
			}
		}.start();
	}

	public String oldtype = "kanwu";

	public void update() {
		if (data != null) {
			// The adapter is rebuilt from data.list on each call.
			imageAdapter1 = new MainKanwuImageAdapter(main_view.getContext(), data.list);
			galleryFlow1.setAdapter(imageAdapter1);
			// Selecting the middle index lands on the first JSON entry, which getJsonPic placed at
			// count/2; for five entries that is index 2.
			galleryFlow1.setSelection(data.list.size() / 2);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (imageAdapter1 != null) {
						imageAdapter1.notifyDataSetChanged();
					}
				}
			}, 200);
		}
	}

	static Handler hans;
	/***
	 * *封装加载数据和更新界面
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// Codes other than 1001, 1004 and 1007, including 0 for an empty list, change nothing,
			// so the loading view stays shown.
			switch (message.what) {
			case 1001:
				main_view.findViewById(R.id.loading).setVisibility(View.GONE);
				update();
				break;
			case 1007:
			case 1004:
				Utils.showToast(com.ellavel.dao.R.string.network_error);
				break;
			}
		}
	};

	public Data getDataFromDB(String oldtype2, int start, int length) throws Exception {
		return null;
	}

	public Data getDataFromNet(String url, String type2, int page, int length, boolean isfirstLoad,
			String parttype) throws Exception {
		// The request goes to the zz_url string resource. The length is multiplied by size, which
		// is 1.
		return getPicListByNet(getResources().getString(R.string.zz_url), type2, page, length * size, isfirstLoad);
	}

	private int size = 1;

	public Data getPicListByNet(String url, String type, int page, int length, boolean isfirstload) throws Exception {
		// With type kanwu, page 0 and length 1000, this appends kanwu&offset=0&count=1000 to the
		// base url.
		url = url + type + "&offset=" + (page * length) + "&count=" + length;
		return getJsonPic(url, type, isfirstload);
	}

	int page = 0;

	public Data getJsonPic(String urls, String cid, boolean isfirstload) throws Exception {
		String strs = JsonDao.getInfo(urls);
		// A malformed response or a missing list, id or title throws JSONException, which initData
		// reports as 1007.
		JSONObject jsonobj = new JSONObject(strs);
		JSONArray liaowang = jsonobj.getJSONArray("list");
		int count = liaowang.length();
		Data d = new Data();
		Listitem h = null;
		for (int i = 0; i < count; i++) {
			Listitem o = new Listitem();
			JSONObject obj = liaowang.getJSONObject(i);
			o.nid = obj.getString("id");
			o.title = obj.getString("title");
			// Optional fields are copied only when present. A missing icon throws inside this
			// block and is swallowed, so the item is kept with the fields read before it.
			try {
				if (obj.has("des")) {
					o.des = obj.getString("des");
				}
				if (obj.has("adddate")) {
					o.u_date = obj.getString("adddate");
				}
				if (obj.has("year")) {
					o.other = obj.getString("year");
				}
				if (obj.has("periods")) {
					o.other1 = obj.getString("periods");
				}
				if (obj.has("period")) {
					o.other2 = obj.getString("period");
				}
				if (obj.has("sum")) {
					o.other3 = obj.getString("sum");
				}
				o.icon = obj.getString("icon");
			} catch (Exception e) {

			}
			o.getMark();
			// 第一项放到列表中间
			if (i == 0) {
				h = o;
			} else {
				d.list.add(o);
			}
		}
		if (h != null)
			d.list.add(count / 2, h);
		return d;
	}

	/***
	 * 解析时间格式
	 * 
	 * @param timecuo
	 * @return 08月18日
	 * @throws ParseException
	 */
	public String convert(String timecuo) throws ParseException {

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat df2 = new SimpleDateFormat("MM月dd日");
		return df2.format(df.parse(timecuo));
	}

	@Override
	public void onItem_click(int index) {
		intent = new Intent();
		intent.setAction(getActivity().getResources().getString(R.string.activity_kanwu));
		// One of the branches below replaces the item put here.
		intent.putExtra("item", (Listitem) data.list.get(galleryFlow1_no));
		// Index 0 sends the selected item. Otherwise it sends the next one, wrapping to the first
		// when the selection is the last.
		if (index == 0) {
			intent.putExtra("item", (Listitem) data.list.get(galleryFlow1_no));
		} else if (galleryFlow1_no == data.list.size() - 1) {
			intent.putExtra("item", (Listitem) data.list.get(0));
		} else {
			intent.putExtra("item", (Listitem) data.list.get(galleryFlow1_no + 1));
		}
		startActivity(intent);
	}

}
