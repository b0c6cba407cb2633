package com.ellavel.basefragment;

import android.os.AsyncTask;

import com.ellavel.ad.ClientShowAd;
import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;

/**
 * The home list: its pages have the list shape, and ads are asked for after each fetch.
 */
public class BaseHomeFragment extends LoadMoreListFragment<Listitem> {
	/** True once the ad service has an ad for this list. */
	public boolean isasload = false;

	public Data parseHomeData(String json) throws Exception {
		return parseJson(json);
	}

	public class InitAD extends AsyncTask<Object, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Object... params) {
			return ClientShowAd.hasAd(mOldtype);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			isasload = result;
			fillAd(mlistAdapter);
		}
	}
}
