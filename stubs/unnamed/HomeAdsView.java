// Plain stand-in for the outside SDK's house-ad view: a coloured text naming the ad's link; a
// tap on it calls the activity's openLink().
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evreNix.CCHomeAdsActivity;

public class HomeAdsView extends TextView {
	static final String TAG = "HomeAdsView";
	public boolean running;

	public HomeAdsView(Context context, final CCHomeAdsActivity activity) {
		super(context);
		HomeAdsHelper helper = CCHomeAdsActivity.getAdsHelper(activity);
		setText("MORE GAMES\n" + (helper != null ? helper.url : ""));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(40, 120, 220));
		setTextColor(Color.WHITE);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "tap");
				activity.openLink();
			}
		});
	}

	public void resumeAds() {
		Log.i(TAG, "resumeAds");
		running = true;
	}

	public void pauseAds() {
		Log.i(TAG, "pauseAds");
		running = false;
	}
}
