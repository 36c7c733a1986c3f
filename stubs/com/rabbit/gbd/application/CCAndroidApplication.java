/*
 * Plain stand-in for the engine's activity. initialize puts Gbd in place, shows the game view in
 * a RelativeLayout and creates the game; while resumed a Handler on the main looper runs a frame
 * every 16 ms: timer tick, canvas begin, renderer.onDrawFrame(), canvas end, redraw.
 */
package com.rabbit.gbd.application;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.audio.CCAudio;
import com.rabbit.gbd.files.CCFiles;
import com.rabbit.gbd.graphics.CCGraphics;
import com.rabbit.gbd.graphics.g2d.CCCanvas;
import com.rabbit.gbd.graphics.g2d.CCFontCache;
import com.rabbit.gbd.surfaceview.CCUserRenderer;
import com.rabbit.gbd.utils.CCTimer;

public class CCAndroidApplication extends Activity {
	private static final String TAG = "CCAndroidApplication";

	private CCUserRenderer renderer;
	private RelativeLayout layout;
	private View gameView;
	private boolean running;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable frame = new Runnable() {
		public void run() {
			if (!running) {
				return;
			}
			CCTimer.tick();
			Gbd.canvas.beginFrame();
			renderer.onDrawFrame();
			Gbd.canvas.endFrame();
			gameView.invalidate();
			handler.postDelayed(this, 16);
		}
	};

	/** Draws the canvas's last frame scaled onto its size; touches pass on to the activity. */
	static class GameView extends View {
		GameView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas c) {
			if (Gbd.canvas == null || getWidth() == 0 || getHeight() == 0) {
				return;
			}
			c.save();
			c.scale(getWidth() / (float) CCGraphics.WIDTH, getHeight() / (float) CCGraphics.HEIGHT);
			Gbd.canvas.draw(c);
			c.restore();
		}
	}

	public void initialize(Activity activity, CCUserRenderer renderer, int width, int height,
			int a, int b, int c) {
		Log.i(TAG, "initialize " + width + "x" + height + " " + a + " " + b + " " + c);
		this.renderer = renderer;
		gameView = new GameView(activity);
		layout = new RelativeLayout(activity);
		layout.addView(gameView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		activity.setContentView(layout);

		Gbd.app = this;
		Gbd.audio = new CCAudio();
		Gbd.canvas = new CCCanvas();
		Gbd.files = new CCFiles();
		Gbd.fontCache = new CCFontCache();
		Gbd.graphics = new CCGraphics(gameView);
		CCTimer.reset();

		renderer.onCreate();
	}

	public RelativeLayout getLayout() {
		return layout;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		if (renderer != null) {
			renderer.onResume();
			CCTimer.reset();
			running = true;
			handler.removeCallbacks(frame);
			handler.post(frame);
		}
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "onPause");
		running = false;
		handler.removeCallbacks(frame);
		if (renderer != null) {
			renderer.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "onDestroy");
		running = false;
		handler.removeCallbacks(frame);
		if (renderer != null) {
			renderer.onDestory();
		}
		super.onDestroy();
	}
}
