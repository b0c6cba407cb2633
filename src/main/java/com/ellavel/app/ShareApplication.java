package com.ellavel.app;

import android.app.Application;
import android.content.pm.PackageManager;

import com.ellavel.dao.DBHelper;
import com.ellavel.loadimage.ImageWorker;
import com.utils.PerfHelper;

/**
 * The application: holds the shared image loader and database, and stores the screen width that
 * every list sizes its pictures from.
 */
public class ShareApplication extends Application {
	public static ShareApplication mApp;
	public static ImageWorker mImageWorker;
	public DBHelper mDBHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;
		mImageWorker = new ImageWorker();
		PerfHelper.setInfo(PerfHelper.P_PHONE_W, getResources().getDisplayMetrics().widthPixels);
	}

	public static String getVersion() {
		try {
			return mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
