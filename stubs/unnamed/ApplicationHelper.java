// Plain stand-in for the outside SDK's application helper; it only logs.
package unnamed;

import android.content.Context;
import android.util.Log;

public class ApplicationHelper {
	public static void init(Context context) {
		Log.i("ApplicationHelper", "init " + context.getPackageName());
	}
}
