/*
 * Splash screen. On its first resume it creates a ShowFullAd on the mainroot view and executes it.
 * Two paths lead on to the main screen. begin_StartActivity continues only when there is no full
 * ad and no click. A later resume continues when the ad was clicked. Each path starts the push
 * service and AppTimeStatisticsService, launches the activity named by the hashome-selected action
 * with the init_in/init_out transition, and finishes. initNetPart stores the fetched column list
 * in PerfHelper under "parts".
 */
package com.ellavel.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.ellavel.ad.ShowFullAd;
import com.ellavel.apptime.AppTimeStatisticsService;
import com.ellavel.baseui.BaseInitAcitvity;
import com.ellavel.datasource.DNDataSource;
import com.ellavel.push.MPushService;
import com.ellavel.sjbl.R;
import com.utils.PerfHelper;

public class InitAcitvity extends BaseInitAcitvity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_init);
	}

	@Override
	public void begin_StartActivity() {
		if(!fad.hasFullAd&&!fad.isclick){
			MPushService.actionStart(InitAcitvity.this);
			startService(new Intent(InitAcitvity.this,AppTimeStatisticsService.class));
			Intent ment = new Intent();
			boolean hashome = getResources().getBoolean(com.ellavel.wb.R.bool.hashome);
			final String me = getResources().getString(R.string.activity_main_me);
			final String zl = getResources().getString(R.string.activity_main_me);
			String action = hashome?me:zl;
			ment.setAction(action);
			startActivity(ment);
			// The transition must be set right after startActivity to apply to this switch.
			overridePendingTransition(com.ellavel.wb.R.anim.init_in, com.ellavel.wb.R.anim.init_out);
			finish();
		}
	}

	ShowFullAd fad;

	@Override
	protected void onResume() {

		super.onResume();
		// fad is null only on the first resume, so the ad is created and executed once.
		if (fad == null) {
			fad = new ShowFullAd(findViewById(com.ellavel.wb.R.id.mainroot));
			fad.execute();
		} else {
			// Later resumes, such as a return after the ad was clicked, move on to the main
			// screen.
			if (fad.isclick) {
				MPushService.actionStart(InitAcitvity.this);
				startService(new Intent(InitAcitvity.this,AppTimeStatisticsService.class));
				Intent ment = new Intent();
				boolean hashome = getResources().getBoolean(com.ellavel.wb.R.bool.hashome);
				final String me = getResources().getString(R.string.activity_main_me);
				final String zl = getResources().getString(R.string.activity_main_me);
				String action = hashome?me:zl;
				ment.setAction(action);
				startActivity(ment);
				overridePendingTransition(com.ellavel.wb.R.anim.init_in, com.ellavel.wb.R.anim.init_out);
				finish();
			}
		}

	}

	@Override
	public void initNetPart() {
		try {
			// If the fetch throws, nothing is stored and "parts" keeps whatever value it already
			// had.
			String parts = DNDataSource.list_FromNET(getResources().getString(R.string.zl_dr_url), "0", 0, 10, "", false);
			System.out.println("二级栏目:"+parts);
			PerfHelper.setInfo("parts",parts);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
