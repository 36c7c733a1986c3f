// Plain stand-in for the outside ad SDK's more-games page: open() starts the house-ad activity.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.evreNix.CCHomeAdsActivity;

public class MoreGamesPage {
	static final String TAG = "MoreGamesPage";
	static final MoreGamesPage page = new MoreGamesPage();

	public static MoreGamesPage get() {
		return page;
	}

	public void init(Activity activity, String key) {
		Log.i(TAG, "init " + key);
		HomeAds.mActivity = activity;
	}

	public void open(Activity activity, String lang, String flag) {
		Log.i(TAG, "open " + lang + " " + flag);
		activity.startActivity(new Intent(activity, CCHomeAdsActivity.class));
	}
}
