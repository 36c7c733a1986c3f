// Plain stand-in for the outside ad SDK's start task: posted to the UI thread, it starts the banners.
package unnamed;

import android.util.Log;

public class AdsStartTask implements Runnable {
	@Override
	public void run() {
		Log.i("AdsStartTask", "run");
		AdsManager.startBanners();
	}
}
