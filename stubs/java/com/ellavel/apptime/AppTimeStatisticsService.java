package com.ellavel.apptime;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the usage-statistics service. Statistics are not rebuilt here: the service starts
 * and stops and records nothing.
 */
public class AppTimeStatisticsService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
