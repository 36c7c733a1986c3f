// Plain stand-in for the outside SDK's store helper: rate opens the store page of the running
// package, moreGames opens the more-games page.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.evreNix.FyEvreNix;

public class StoreHelper {
	static final String TAG = "StoreHelper";

	public static void rate() {
		Activity activity = FyEvreNix.currentActivity();
		String url = "market://details?id=" + activity.getPackageName();
		Log.i(TAG, "rate " + url);
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void moreGames() {
		Log.i(TAG, "moreGames");
		FyEvreNix.moregames();
	}
}
