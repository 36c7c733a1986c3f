// Plain stand-in for the outside SDK's house ads: one ad, the store page of the running package.
package unnamed;

import android.app.Activity;
import android.util.Log;

public class HomeAds {
	/** The game activity, set by MoreGamesPage.init. */
	public static Activity mActivity;

	public static HomeAdsHelper getHelper() {
		String url = "market://details?id=" + mActivity.getPackageName();
		Log.i("HomeAds", "getHelper " + url);
		return new HomeAdsHelper(url);
	}
}
