/*
 * Static bridge between the game and the ad, analytics, session and Facebook SDKs. applicationInit
 * runs first with a Context and passes the package name to native code. init then stores the
 * Activity that later calls use and sets up ads, the more-games page, sessions, Flurry and
 * Facebook. Lifecycle calls forward to AdsManager, and Flurry sessions start and end only if its
 * init succeeded.
 */
package com.evreNix;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.flurry.android.FlurryAgent;

import unnamed.AdsInitListener;
import unnamed.AdsManager;
import unnamed.AdsStartTask;
import unnamed.ApplicationHelper;
import unnamed.MoreGamesPage;
import unnamed.RewardListener;
import unnamed.SessionHelper;

public class FyEvreNix {

	static {
		// Loads the native library cc when the class is first initialized, so nativeInit can be
		// bound.
		System.loadLibrary("cc");
	}
	private static Activity mActivity;
	private static boolean bannerReceived = false;
	private static boolean flurryStarted = false;

	public static boolean setBannerReceived(boolean received) {
		// Returns the value just stored, so a caller can set and test it in one expression.
		return (bannerReceived = received);
	}

	public static Activity currentActivity() {
		return mActivity;
	}

	public static void applicationInit(Context context) {
		nativeInit(context.getPackageName());
		SessionHelper.init(context);
		ApplicationHelper.init(context);
	}

	public static void init(Activity activity, RelativeLayout helperLayout) {
		mActivity = activity;
		AdsManager.init(activity, helperLayout, true,
				new AdsInitListener());
		MoreGamesPage.get().init(activity, null);
		SessionHelper.start(activity);
		try {
			// The Flurry key is read from the application's meta-data under Flurry_key. Any
			// exception, including missing meta-data, leaves flurryStarted false.
			FlurryAgent.init(
					activity,
					activity.getPackageManager()
							.getApplicationInfo(activity.getPackageName(),
									PackageManager.GET_META_DATA).metaData
							.getString("Flurry_key"));
			flurryStarted = true;
		} catch (Exception exception) {
			// Flurry stays disabled
		}
		FacebookSdk.sdkInitialize(activity.getApplicationContext());
	}

	public static void initRewardedAd(RewardListener callback) {
		AdsManager.setRewardListener(callback);
	}

	public static Activity getActivity() {
		return mActivity;
	}

	public static void onStart() {
		// Ads
		AdsManager.onStart();
		// Flurry
		if (flurryStarted) {
			FlurryAgent.onStartSession(mActivity);
		}
	}

	public static void onStop() {
		// Ads
		AdsManager.onStop();
		// Flurry
		if (flurryStarted) {
			FlurryAgent.onEndSession(mActivity);
		}
	}

	public  static void onResume() {
		AdsManager.onResume();
	}

	public static void onPause() {
		AdsManager.onPause();
	}

	public static void onDestroy() {
		AdsManager.onDestroy();
	}

	public static boolean isRewardReady(){
		return AdsManager.rewardReady();
	}

	public static void start() {
		AdsManager.start();
		AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
		// The task is posted to the stored activity's UI thread, so init must have run first.
		mActivity.runOnUiThread(new AdsStartTask());
	}

	public static void moregames() {
		MoreGamesPage.get().open(mActivity, "en", "false");
	}

	public static void showInterstitialAd() {
		AdsManager.showInterstitial();
	}

	public static void showRewardedVideoAd() {
		AdsManager.showRewarded();
	}

	public static void showBannerRightTop() {
		AdsManager.showBanner("top_right");
	}

	public static void showBannerTop() {
		AdsManager.showBanner("top");
	}

	public  static void hiddenBanner() {
		AdsManager.hideBanner();
	}

	// whether a banner has been received
	public  static boolean isBannerReceived() {
		return bannerReceived;
	}

	public static native void nativeInit(String srcPackageName);

}
