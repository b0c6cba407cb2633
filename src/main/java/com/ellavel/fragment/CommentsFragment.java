/*
 * Shows a paged list of comments for the article whose id is in mArticleId, fetched from the
 * commentlist API and reloaded on every resume. parseJson turns the response into Data and signals
 * through the handler hs whether the activity's R.id.content view should be hidden or shown. There
 * is no database cache, and each update is reported to mOnReflashTotal before the base class
 * refreshes the list.
 */
package com.ellavel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.basefragment.LoadMoreListFragment;
import com.ellavel.dao.MySSLSocketFactory;
import com.ellavel.dao.Urls;
import com.ellavel.entity.Data;
import com.ellavel.entity.Items;
import com.ellavel.exceptions.DataException;
import com.ellavel.sjbl.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CommentsFragment extends LoadMoreListFragment<Items> {
    public OnReflashTotal mOnReflashTotal;//在此处定义接口变量，由外部赋值，未赋值时为空
    public static CommentsFragment newInstance(String type) {
        CommentsFragment tf = new CommentsFragment();
        tf.init(type);
        return tf;
    }

    public String mArticleId;
    public static final String ARTICLE_ID="article_id";

    public void init(String type) {
        // The type argument is stored as the article id, and isShowAD is cleared for this list.
        mArticleId = type;
        isShowAD = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(ARTICLE_ID, mArticleId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vgroup, Bundle savedInstanceState) {
        // The id is restored from the bundle only if init was not called on this instance.
        if (mArticleId == null && savedInstanceState != null && savedInstanceState.containsKey(ARTICLE_ID)) {
            mArticleId = savedInstanceState.getString(ARTICLE_ID);
        }
        return super.onCreateView(inflater, vgroup, savedInstanceState);
    }

    @Override
    public void findView() {
        super.findView();
        mListview.setDivider(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests fresh comments on every resume, not just on first display.
        onRefresh();
    }

    @Override
    public Data getDataFromNet(String Url, String oldtype, int page, int count, boolean isfirst, String parttype) throws Exception {
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // Only the article id, page and count shape the request; the offset is page times count,
        // so page 2 with count 10 asks from offset 20.
        String strs = MySSLSocketFactory.getinfo(Urls.main + "/api_v2.php?action=commentlist" + "&id=" + mArticleId + "&offset=" + page * count + "&count=" + count, param);
        return parseJson(strs);
    }

    @Override
    public boolean dealClick(Items item, int position) {
        return true;
    }

    @Override
    public Data parseJson(String strs) throws Exception {
        Data d = new Data();
        JSONObject list = new JSONObject(strs);
        // A code of 0 hides the content view and throws a DataException carrying the server's msg,
        // and any other code shows it. A response without "code" leaves the visibility as it is.
        if(list.has("code")){
            int code = list.getInt("code");
            if (code == 0) {
                Message msg = new Message();
                msg.arg1 = 1;
                hs.sendMessage(msg);
                throw new DataException(list.getString("msg"));
            } else {
                Message msg = new Message();
                msg.arg1 = 2;
                hs.sendMessage(msg);
            }
        }
        // "list" is required and getJSONArray throws if it is missing; "count" is optional and
        // ends up in d.date, or as an empty string. Each entry must have name, content, adddate
        // and icon, or getString throws.
        JSONArray json = list.getJSONArray("list");// 获取list结点
        String how ="";
        if(list.has("count")){
            how = list.getString("count");
        }
        ArrayList<Items> al = new ArrayList<Items>();
        int count = json.length();
        for (int i = 0; i < count; i++) {
            JSONObject obj = json.getJSONObject(i);
            Items o = new Items();
            o.title = obj.getString("name");
            o.des = obj.getString("content");
            o.other = obj.getString("adddate");
            o.icon = obj.getString("icon");
            al.add(o);
        }
        d.list = al;
        d.date = how;
        return d;
    }

    /**
     * Handler() binds to the looper of the thread that builds the fragment, so visibility changes
     * sent from parseJson run there. Messages that arrive after the fragment has left its activity
     * are ignored.
     */
    Handler hs = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.arg1) {
                case 1:// 无评论
                    getActivity().findViewById(R.id.content).setVisibility(View.GONE);
                    break;
                case 2:// 有评论
                    getActivity().findViewById(R.id.content).setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public Data getDataFromDB(String oldtype, int page, int count, String parttype) throws Exception {
        // Returns null, so there is never a cached page to show.
        return null;
    }

    @Override
    public View getListItemview(View convertView, Items item, int position) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_comment, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.article_comment_title);
        TextView content = (TextView) convertView.findViewById(R.id.article_comment_des);
        TextView time = (TextView) convertView.findViewById(R.id.article_comment_time);
        String des = item.des;
        // Both a real null and the literal text "null" from the JSON show as empty text.
        if(des==null||"null".equals(des)){
            des="";
        }
        ImageView icon = (ImageView)convertView.findViewById(R.id.wb_icon);
        // Only icon strings longer than 10 characters are loaded from the network; shorter or null
        // ones fall back to the default drawable.
        if(item.icon!=null&&item.icon.length()>10){
            ShareApplication.mImageWorker.loadImage(item.icon, icon);
            icon.setVisibility(View.VISIBLE);
        }else{
            icon.setImageResource(R.drawable.wb_title_icon);
            icon.setVisibility(View.VISIBLE);
        }
        content.setText(des);
        title.setText(item.title);
        time.setText(item.other);
        return convertView;
    }

    @Override
    public void update() {
        // mOnReflashTotal is called without a null check, so it must be assigned before the first
        // update runs.
        mOnReflashTotal.onReflash(mData);
        super.update();
    }

    public interface OnReflashTotal {
        void onReflash(Data data);
    }
}
