// Plain stand-in for the outside ad SDK's init listener; it only logs.
package unnamed;

import android.util.Log;

public class AdsInitListener {
	public void onInitialized() {
		Log.i("AdsInitListener", "onInitialized");
	}
}
