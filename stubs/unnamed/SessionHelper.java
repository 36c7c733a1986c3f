// Plain stand-in for the outside analytics session helper; it only logs.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class SessionHelper {
	public static void init(Context context) {
		Log.i("SessionHelper", "init " + context.getPackageName());
	}

	public static void start(Activity activity) {
		Log.i("SessionHelper", "start " + activity.getClass().getSimpleName());
	}
}
