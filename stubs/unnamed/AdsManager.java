// Plain stand-in for the outside ad SDK's manager: banners are a coloured "AD" view in the
// layout handed to init, rewarded ads are ready once start() ran, and every call is logged.
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evreNix.FyEvreNix;

public class AdsManager {
	static final String TAG = "AdsManager";

	public static Activity activity;
	public static RelativeLayout layout;
	/** The banner placeholder (null until AdsStartTask ran). */
	public static TextView banner;
	/** "top" or "top_right" while a banner is asked for, null when hidden. */
	public static String bannerPosition;
	public static boolean started;
	public static int interstitials;
	public static RewardListener rewardListener;
	static AdsInitListener initListener;

	public static void init(Activity act, RelativeLayout helperLayout, boolean test, AdsInitListener listener) {
		Log.i(TAG, "init test=" + test);
		activity = act;
		layout = helperLayout;
		initListener = listener;
		banner = null;
		bannerPosition = null;
		started = false;
	}

	public static void setRewardListener(RewardListener listener) {
		Log.i(TAG, "setRewardListener");
		rewardListener = listener;
	}

	public static void start() {
		Log.i(TAG, "start");
		started = true;
		if (initListener != null) {
			initListener.onInitialized();
		}
	}

	/** Called by AdsStartTask on the UI thread: the banner arrives, hidden until asked for. */
	static void startBanners() {
		Log.i(TAG, "startBanners");
		if (banner == null && layout != null) {
			banner = new TextView(activity);
			banner.setText("AD");
			banner.setGravity(Gravity.CENTER);
			banner.setBackgroundColor(Color.rgb(255, 200, 0));
			banner.setTextColor(Color.BLACK);
			layout.addView(banner, new RelativeLayout.LayoutParams(320, 50));
			FyEvreNix.setBannerReceived(true);
		}
		place();
	}

	public static void showBanner(String position) {
		Log.i(TAG, "showBanner " + position);
		bannerPosition = position;
		place();
	}

	public static void hideBanner() {
		Log.i(TAG, "hideBanner");
		bannerPosition = null;
		place();
	}

	static void place() {
		if (banner == null) {
			return;
		}
		if (bannerPosition == null) {
			banner.setVisibility(View.GONE);
			return;
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(320, 50);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule("top_right".equals(bannerPosition) ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.CENTER_HORIZONTAL);
		banner.setLayoutParams(lp);
		banner.setVisibility(View.VISIBLE);
		banner.bringToFront();
	}

	public static void showInterstitial() {
		interstitials++;
		Log.i(TAG, "showInterstitial #" + interstitials);
	}

	public static boolean rewardReady() {
		Log.i(TAG, "rewardReady " + started);
		return started;
	}

	/** Hands the reward to the listener at once, on the caller's thread. */
	public static void showRewarded() {
		Log.i(TAG, "showRewarded ready=" + started);
		if (started && rewardListener != null) {
			rewardListener.onRewarded();
		}
	}

	public static void onStart() {
		Log.i(TAG, "onStart");
	}

	public static void onStop() {
		Log.i(TAG, "onStop");
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void onDestroy() {
		Log.i(TAG, "onDestroy");
	}
}
