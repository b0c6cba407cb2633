package com.ellavel.wb;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.dao.Urls;
import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;
import com.ellavel.fragment.SinglerListFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The statuses of one weibo user: name, time, text and picture, and the status it forwards. The
 * pictures carry their address as tag and open full size through the activity's things(View).
 */
public class WeiboFragment extends SinglerListFragment {
	public static WeiboFragment newInstance(String uid, String parttype) {
		WeiboFragment fl = new WeiboFragment();
		fl.initType(uid, parttype);
		return fl;
	}

	@Override
	public Data getDataFromNet(String url, String oldtype, int page, int count, boolean isfirst, String parttype)
			throws Exception {
		return super.getDataFromNet(Urls.main + "/weibo.php?action=statuses", oldtype, page, count, isfirst, parttype);
	}

	/**
	 * Reads {list: [{id, user: {name, profile_image_url}, created_at, text, pic, retweeted: {user,
	 * text, pic}}]}: title is the name, icon the avatar, u_date the time, des the text, other the
	 * picture; other1, other2 and other3 are the forwarded status's name, text and picture.
	 */
	@Override
	public Data parseJson(String json) throws Exception {
		Data data = new Data();
		JSONArray list = new JSONObject(json).getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject obj = list.getJSONObject(i);
			Listitem o = new Listitem();
			o.nid = obj.getString("id");
			o.title = obj.getJSONObject("user").getString("name");
			o.icon = obj.getJSONObject("user").optString("profile_image_url");
			o.u_date = obj.optString("created_at");
			o.des = obj.getString("text");
			o.other = obj.optString("pic");
			JSONObject rt = obj.optJSONObject("retweeted");
			if (rt != null) {
				o.other1 = rt.getJSONObject("user").getString("name");
				o.other2 = rt.getString("text");
				o.other3 = rt.optString("pic");
			}
			o.getMark();
			data.list.add(o);
		}
		return data;
	}

	@Override
	public View getListItemview(View view, Listitem item, int position) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.wb_list_items, null);
		}
		ShareApplication.mImageWorker.loadImage(Urls.main + item.icon, (ImageView) view.findViewById(R.id.wb_user_img));
		((TextView) view.findViewById(R.id.wb_user_name)).setText(item.title);
		((TextView) view.findViewById(R.id.wb_create_time)).setText(item.u_date);
		((TextView) view.findViewById(R.id.wb_text)).setText(item.des);
		showPicture((ImageView) view.findViewById(R.id.wb_myimageview_img), item.other);
		View retweeted = view.findViewById(R.id.wv_retweeted);
		retweeted.setVisibility("".equals(item.other1) ? View.GONE : View.VISIBLE);
		((TextView) view.findViewById(R.id.wb_zf_username)).setText("@" + item.other1 + "：" + item.other2);
		showPicture((ImageView) view.findViewById(R.id.wb_retweeted__myimageview_img), item.other3);
		return view;
	}

	private void showPicture(ImageView iv, String pic) {
		if ("".equals(pic)) {
			iv.setVisibility(View.GONE);
		} else {
			iv.setVisibility(View.VISIBLE);
			iv.setTag(Urls.main + pic);
			ShareApplication.mImageWorker.loadImage(Urls.main + pic, iv);
		}
	}

	/** A status opens nothing; its pictures open through things(View). */
	@Override
	public boolean dealClick(Listitem item, int position) {
		return true;
	}
}
