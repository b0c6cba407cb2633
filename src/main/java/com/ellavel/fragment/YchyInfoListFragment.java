/*
 * Shows a meeting's rows under a header that carries its topic and an in-progress or ended badge.
 * Pages load from meeting.php, or through list_Fav when the type starts with FAV_TAG.
 * getDataFromNet fetches one page and passes the JSON to parseJson, which builds both the header
 * item and the rows. A network page that has rows is also cached through DBHelper. The FAV_TAG
 * prefix also decides how rows are coloured and whether they can be deleted by long press.
 */
package com.ellavel.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.basefragment.LoadMoreListFragment;
import com.ellavel.dao.DBHelper;
import com.ellavel.dao.Urls;
import com.ellavel.datasource.DNDataSource;
import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;
import com.ellavel.exceptions.DataException;
import com.ellavel.sjbl.R;
import com.utils.PerfHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class YchyInfoListFragment extends LoadMoreListFragment<Listitem> {
	/**
	 * Both getListHeadview overloads share this view and inflate it only once, so whichever
	 * overload runs first picks the layout, and later calls refill that same view.
	 */
	View headview;
	public static YchyInfoListFragment newInstance(String oldtype,
			String parttype) {
		YchyInfoListFragment tf = new YchyInfoListFragment();
		tf.initType(oldtype, parttype);
		return tf;
	}
	@Override
	public void findView() {
		super.findView();
		// Sizes scale from a 480-wide design with integer division: on a 720-pixel-wide phone the
		// header is 720*120/480 = 180 high, and the icon is 157 by 139 with a 12-pixel right
		// margin.
		int h = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 120 / 480;
		mHead_Layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, h);
		int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 105 / 480;
		h = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 93 / 480;
		mIcon_Layout = new LinearLayout.LayoutParams(w, h);
		mIcon_Layout.rightMargin = PerfHelper.getIntData(PerfHelper.P_PHONE_W) * 8 / 480;
		mListview.setDivider(null);
		mMain_layout.setPadding(0, 0, 0, 0);
	}
	@Override
	public View getListItemview(View view, Listitem item, int position) {
		if (view == null)
			view = LayoutInflater.from(mContext).inflate(R.layout.listitem_ychyinof, null);
		TextView title = (TextView) view.findViewById(com.ellavel.wb.R.id.listitem_title);
		// A row takes the read colour only when readitem holds a read='true' row for its n_mark,
		// and only outside favourites. The mark goes through sqlEscapeString so that quotes in it
		// cannot break the where clause.
		if(DBHelper.getDBHelper().counts("readitem", "n_mark="+DatabaseUtils.sqlEscapeString(String.valueOf(item.n_mark))+" and read='true'")>0&&!mOldtype.startsWith("FAV_TAG")){
			title.setTextColor(mContext.getResources().getColor(com.ellavel.sjbl.R.color.readed));
		}else{
			title.setTextColor(Color.BLACK);
		}
		title.setText(item.title);
		return view;
	}

	@Override
	public boolean dealClick(Listitem item, int position) {
		if(mlistAdapter!=null&&mlistAdapter.datas.size()>0){
			// built on each tap, as rows are loaded or deleted
			ArrayList<Listitem> list = new ArrayList<Listitem>();
			int count = mlistAdapter.datas.size();
			for(int i=1;i<count;i++){//因为有头
				list.add(mlistAdapter.datas.get(i));
			}
			Intent intent = new Intent();
			intent.setAction(mContext.getResources().getString(com.ellavel.wb.R.string.activity_article));
			intent.putExtra("item", item);
			intent.putExtra("items", list);
			// The index subtracts the list view's header views and one more for the skipped slot
			// 0, so it points into the copied list: with one header view, position 3 becomes 1,
			// and list[1] is datas[2].
			intent.putExtra("position",position-mListview.getHeaderViewsCount()-1);
			startActivity(intent);
		}
		return true;
	}
	@Override
	public void addListener() {
		super.addListener();
		// Long-press deletion is wired only for favourites lists.
		if(mOldtype.startsWith("FAV_TAG")){
			mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
						long id) {
					final Listitem li = (Listitem) parent.getItemAtPosition(position);
					new AlertDialog.Builder(getActivity()).setMessage("您确认要删除本条记录吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The adapter row at the position less the header views is dropped and
							// the screen refreshed first; then the stored favourite is deleted
							// from listitemfa by the n_mark captured when the dialog opened.
							mlistAdapter.datas.remove(position-mListview.getHeaderViewsCount());
							mlistAdapter.notifyDataSetChanged();
							DBHelper.getDBHelper().delete("listitemfa", "n_mark=?", new String[] { li.n_mark });
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
						}).show();
					return true;
				}
			});
		}
		
	}
	
	@Override
	public View getListHeadview(Object obj, int type) {
		System.out.println(type+"===");
		if (headview == null)
			headview = LayoutInflater.from(mContext).inflate(com.ellavel.wb.R.layout.listhead, null);
		TextView view = (TextView) headview.findViewById(com.ellavel.wb.R.id.head_title);
		ImageView iv = (ImageView) headview.findViewById(com.ellavel.wb.R.id.head_icon);
		// mHead_Layout is created in findView, so this header expects findView to have run
		// already.
		iv.setLayoutParams(mHead_Layout);
		return headview;

	}
	@Override
	public View getListHeadview(Listitem item) {
		if (headview == null)
			headview = LayoutInflater.from(mContext).inflate(R.layout.listhead_ychyinfo, null);
		TextView tv = (TextView)headview.findViewById(com.ellavel.wb.R.id.head_title);
		TextView iv = (TextView)headview.findViewById(com.ellavel.wb.R.id.head_icon);
		// A status of "1" gives the orange 进行中 (in progress) badge, and any other value gives 已结束
		// (ended), with each character on its own line.
		if("1".equals(item.other)){
			iv.setText("进\n行\n中");
			iv.setBackgroundColor(Color.parseColor("#ffa70d"));
		}else{
			iv.setText("已\n结\n束");
			iv.setBackgroundColor(Color.parseColor("#a49072"));
		}
		tv.setText(item.title);
		return headview;
	}
	@Override
	public Data getDataFromNet(String mark, String oldtype, int offsize,
			int count, boolean isshuaxin,String parttype) throws Exception {
		Data data = null;
		// Favourites are read through list_Fav with the FAV_TAG prefix stripped, and this branch
		// writes no cache.
		if (oldtype.startsWith("FAV_TAG")) {
			data = DNDataSource.list_Fav(oldtype.replace("FAV_TAG", ""), offsize, count);
		} else {
				String s = Urls.main + "/meeting.php?action=list";
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("id", oldtype));
				// offsize counts pages: offsize 2 with count 20 asks the server for rows starting
				// at offset 40.
				param.add(new BasicNameValuePair("offset", offsize * count + ""));
				param.add(new BasicNameValuePair("count", count + ""));
				String json = DNDataSource.list_FromNET(s, param);
				data = parseJson(json);
			// Only a page with at least one row touches the cache, so an empty reply or one that
			// made parseJson throw leaves earlier cached pages in place.
			if (data != null && data.list != null
					&& data.list.size() > 0) {
				if (isshuaxin) {
					DBHelper.getDBHelper().delete("listinfo", "listtype=?",
							new String[] { oldtype });
				}
				// On refresh every listinfo row of this type has just been deleted; the JSON is
				// then stored under the type followed by the page number, so type 12 page 0 gives
				// 120.
				DBHelper.getDBHelper().insert(oldtype + offsize, json, oldtype);
			}
		}
		return data;
	}
	@Override
	public Data parseJson(String json) throws Exception {
		Data data = new Data();
		JSONObject jsonobj = new JSONObject(json);
		// A code of 0 is an error, and its msg becomes the DataException text. A missing code or
		// any other value is treated as success.
		if (jsonobj.has("code")) {
			int code = jsonobj.getInt("code");
			if (code == 0) {
				throw new DataException(jsonobj.getString("msg"));
			}
		}
			// The header comes from the top-level topic and status; getString throws when either
			// is missing, which fails the whole page.
			Listitem head = new Listitem();
			head.title=jsonobj.getString("topic");
			head.other=jsonobj.getString("status");
			head.getMark();
			head.ishead="true";
			data.obj=head;
			data.headtype = 0;
			JSONArray jsonay = jsonobj.getJSONArray("list");
			int count = jsonay.length();
			// Each row keeps only id and title, and getMark runs after both are set.
			for (int i = 0; i < count; i++) {
				Listitem o = new Listitem();
				JSONObject obj = jsonay.getJSONObject(i);
				o.nid = obj.getString("id");
				o.title = obj.getString("title");
				o.getMark();
				data.list.add(o);
			}
		return data;
	}
}
