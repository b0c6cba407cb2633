/*
 * Shows one article. It takes the entry at "position" from the serialized "items" list and records
 * it as read. A background thread fetches the article JSON, and the page renders its title, date
 * and body in a WebView through the main-thread handler. A server refusal (code 0) shows its
 * message as a toast, and any other failure shows the generic network error. A comments fragment
 * for the same nid fills the content area and reports back through onReflash.
 */
package com.ellavel.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellavel.baseui.BaseActivity;
import com.ellavel.dao.DBHelper;
import com.ellavel.dao.JsonDao;
import com.ellavel.dao.Urls;
import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;
import com.ellavel.exceptions.DataException;
import com.ellavel.fragment.CommentsFragment;
import com.ellavel.loadimage.Utils;
import com.ellavel.sjbl.R;

import java.util.List;

import org.json.JSONObject;

/**
 * The article at "position" of "items": its text from the server, then its comments. Opening it
 * marks it read.
 */
public class ArticleActivity extends BaseActivity implements CommentsFragment.OnReflashTotal {
	Listitem item;
	WebView article;
	TextView comment_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article);
		List<Listitem> items = (List<Listitem>) getIntent().getSerializableExtra("items");
		// A missing "position" extra defaults to 0, the first entry.
		item = items.get(getIntent().getIntExtra("position", 0));
		article = (WebView) findViewById(R.id.article_webvew);
		comment_num = (TextView) findViewById(R.id.title_comment_num);

		ContentValues read = new ContentValues();
		read.put("n_mark", item.n_mark);
		read.put("read", "true");
		// replace is SQLite's INSERT OR REPLACE, so recording the read flag for an n_mark does not
		// fail on a conflicting unique row.
		DBHelper.getDBHelper().getWritableDatabase().replace("readitem", null, read);

		new Thread() {
			@Override
			public void run() {
				try {
					final JSONObject jo = new JSONObject(JsonDao.getInfo(getString(R.string.article_url) + item.nid));
					// A response without "code" counts as 1, so only an explicit 0 is treated as a
					// refusal.
					if (jo.optInt("code", 1) == 0) {
						throw new DataException(jo.getString("msg"));
					}
					Utils.h.post(new Runnable() {
						@Override
						public void run() {
							// Relative links and images inside the content resolve against
							// Urls.main.
							article.loadDataWithBaseURL(Urls.main, "<h3>" + jo.optString("title") + "</h3><p>"
									+ jo.optString("adddate") + "</p>" + jo.optString("content"), "text/html", "utf-8",
									null);
						}
					});
				} catch (final Exception e) {
					e.printStackTrace();
					Utils.h.post(new Runnable() {
						@Override
						public void run() {
							if (e instanceof DataException) {
								Utils.showToast(e.getMessage());
							} else {
								Utils.showToast(R.string.network_error);
							}
						}
					});
				}
			}
		}.start();

		CommentsFragment comments = CommentsFragment.newInstance(item.nid);
		comments.mOnReflashTotal = this;
		getSupportFragmentManager().beginTransaction().replace(R.id.content, comments).commit();
	}

	@Override
	public void onReflash(Data data) {
		// The comments fragment passes its total in data.date.
		comment_num.setText(data.date);
	}

	@Override
	public void things(View view) {
		if (view.getId() == R.id.title_back) {
			finish();
		}
	}
}
