/*
 * Full-screen activity whose whole content is a HomeAdsView; ads resume on every resume and pause
 * only when the activity is finishing. openLink reads its URL from the helper fetched in onCreate
 * and starts the view intent through HomeAds.mActivity with a new-task flag.
 */
package com.evreNix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import unnamed.HomeAds;
import unnamed.HomeAdsHelper;
import unnamed.HomeAdsView;

public class CCHomeAdsActivity extends Activity {
	public Activity mActivity;
	protected HomeAdsView adView;
	private HomeAdsHelper adsHelper;

	public static HomeAdsHelper getAdsHelper(CCHomeAdsActivity act) {
		return act.adsHelper;
	}

	public void openLink() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.adsHelper.url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		HomeAds.mActivity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// Window features must be requested before setContentView below, which is why this comes
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window covers the status bar as well as having no title.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try {
			// If getHelper throws, the trace is printed and adsHelper stays null, which
			// getAdsHelper then returns.
			adsHelper = HomeAds.getHelper();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		adView = new HomeAdsView(this, this);
		setContentView(adView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.resumeAds();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// An ordinary pause into the background leaves the ads running.
		if(isFinishing()){
			adView.pauseAds();
		}
	}
}
