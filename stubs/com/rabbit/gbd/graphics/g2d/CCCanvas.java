/*
 * Plain stand-in for the engine's canvas. Each frame it collects the sprites written to it; at the
 * frame's end it sorts them by layer (stable within a layer), publishes them in shown and runs the
 * fade. draw(Canvas) paints the last frame on the 534x320 screen: the texture in slot 0, the
 * sprites from the sprite bank (image/sprite.act table, image/sprite.png atlas) and the fade.
 */
package com.rabbit.gbd.graphics.g2d;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;
import com.rabbit.gbd.graphics.action.OnActionCompleted;
import com.rabbit.gbd.utils.CCTimer;

public class CCCanvas {
	private static final String TAG = "CCCanvas";

	/** One sprite written in a frame. */
	public static class Draw {
		public int id;
		public float x, y;
		public int layer;
		public boolean hasOrigin;
		public float originX, originY;
		public float r = 1, g = 1, b = 1, a = 1;
		public float scaleX = 1, scaleY = 1, rotation;
		public boolean flipX, flipY;
	}

	/** The last finished frame's sprites, lowest layer first. */
	public final List<Draw> shown = new ArrayList<Draw>();
	/** Sprite ids drawn that the sprite bank lacks. */
	public final Set<Integer> missingIds = new HashSet<Integer>();
	/** Texture name per slot. */
	public String[] textures = new String[4];

	private final Bitmap[] textBitmaps = new Bitmap[4];
	private final float[] textX = new float[4];
	private final float[] textY = new float[4];

	private List<Draw> frame = new ArrayList<Draw>();

	// sprite bank: id -> {sx, sy, w, h, ax, ay, hitL, hitR, hitU, hitD, hitF, hitB}
	private Map<Integer, int[]> bank = new HashMap<Integer, int[]>();
	private Map<Integer, int[]> loading;
	private String bankPath;
	private Bitmap atlas;

	private CCActionType action;
	private float actionTime;
	private float actionLength;
	private OnActionCompleted actionListener;
	private OnActionCompleted listener;
	private boolean black;

	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect src = new Rect();
	private final RectF dst = new RectF();

	private static final Comparator<Draw> BY_LAYER = new Comparator<Draw>() {
		public int compare(Draw p, Draw q) {
			return p.layer < q.layer ? -1 : (p.layer == q.layer ? 0 : 1);
		}
	};

	/******************************
	 * Textures
	 ******************************/
	public void loadText(String name, int slot, int flag) {
		textures[slot] = name;
		textX[slot] = 267;
		textY[slot] = 160;
		textBitmaps[slot] = null;
		try {
			InputStream in = Gbd.app.getAssets().open(name);
			textBitmaps[slot] = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			Log.w(TAG, "loadText " + name + ": no such asset");
		}
		Bitmap bmp = textBitmaps[slot];
		Log.i(TAG, "loadText " + name + " slot " + slot
				+ (bmp != null ? " " + bmp.getWidth() + "x" + bmp.getHeight() : ""));
	}

	public void setTextXVal(int slot, float x) {
		textX[slot] = x;
	}

	public void setTextYVal(int slot, float y) {
		textY[slot] = y;
	}

	/******************************
	 * Sprite bank
	 ******************************/
	public void loadACTBegin(String path) {
		Log.i(TAG, "loadACTBegin " + path);
		bankPath = path;
		loading = new HashMap<Integer, int[]>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					Gbd.app.getAssets().open(path), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				String[] f = line.trim().split("\\s+");
				// '#' starts a comment line; inside a line it is the colour
				if (f.length < 13 || f[0].startsWith("#")) {
					continue;
				}
				int[] e = new int[12];
				for (int i = 0; i < 12; i++) {
					e[i] = Integer.parseInt(f[i + 1]);
				}
				loading.put(Integer.parseInt(f[0]), e);
			}
			in.close();
		} catch (IOException e) {
			Log.w(TAG, "loadACTBegin " + path + ": " + e);
		}
	}

	public void initACT(int n) {
		Log.i(TAG, "initACT " + n);
	}

	public void loadACTEnd() {
		if (loading == null) {
			return;
		}
		String png = bankPath.replaceAll("\\.act$", ".png");
		try {
			InputStream in = Gbd.app.getAssets().open(png);
			atlas = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			Log.w(TAG, "loadACTEnd " + png + ": no such asset");
		}
		bank = loading;
		loading = null;
		Log.i(TAG, "loadACTEnd " + bank.size() + " sprites" + (atlas != null ? ", atlas "
				+ atlas.getWidth() + "x" + atlas.getHeight() : ""));
	}

	private int hit(int id, int i) {
		int[] e = bank.get(id);
		return e == null ? 0 : e[i];
	}

	public int getXHitL(int id) {
		return hit(id, 6);
	}

	public int getXHitR(int id) {
		return hit(id, 7);
	}

	public int getYHitU(int id) {
		return hit(id, 8);
	}

	public int getYHitD(int id) {
		return hit(id, 9);
	}

	public int getZHitF(int id) {
		return hit(id, 10);
	}

	public int getZHitB(int id) {
		return hit(id, 11);
	}

	/******************************
	 * Sprites
	 ******************************/
	private Draw add(int id, float x, float y, int layer) {
		if (!bank.containsKey(id) && missingIds.add(id)) {
			Log.w(TAG, "sprite " + id + " is not in the sprite bank");
		}
		Draw d = new Draw();
		d.id = id;
		d.x = x;
		d.y = y;
		d.layer = layer;
		frame.add(d);
		return d;
	}

	public void writeSprite(int id, float x, float y, int layer) {
		add(id, x, y, layer);
	}

	public void writeSprite(int id, float x, float y, int layer, float r, float g, float b,
			float a, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
		Draw d = add(id, x, y, layer);
		d.r = r;
		d.g = g;
		d.b = b;
		d.a = a;
		d.scaleX = scaleX;
		d.scaleY = scaleY;
		d.rotation = rotation;
		d.flipX = flipX;
		d.flipY = flipY;
	}

	/** The origin (sprite pixel placed at x,y, and the pivot) replaces the bank's anchor. */
	public void writeSprite(int id, float x, float y, int layer, float originX, float originY,
			float r, float g, float b, float a, float scaleX, float scaleY, float rotation,
			boolean flipX, boolean flipY) {
		writeSprite(id, x, y, layer, r, g, b, a, scaleX, scaleY, rotation, flipX, flipY);
		Draw d = frame.get(frame.size() - 1);
		d.hasOrigin = true;
		d.originX = originX;
		d.originY = originY;
	}

	/******************************
	 * Fades
	 ******************************/
	public void setCompletionListener(OnActionCompleted l) {
		listener = l;
	}

	public void startAction(CCActionType type, int flag, float seconds) {
		action = type;
		actionTime = 0;
		actionLength = seconds;
		actionListener = listener;
		Log.i(TAG, "startAction " + type + " " + seconds + "s for "
				+ (listener != null ? listener.getClass().getSimpleName() : "nobody"));
	}

	/** Black level over the screen, 0..1. */
	private float fadeAlpha() {
		if (action == null) {
			return black ? 1 : 0;
		}
		float t = actionLength > 0 ? Math.min(1, actionTime / actionLength) : 1;
		return action == CCActionType.FadeInFromBlack ? 1 - t : t;
	}

	/******************************
	 * Frames
	 ******************************/
	public void beginFrame() {
		frame = new ArrayList<Draw>();
	}

	public void endFrame() {
		Collections.sort(frame, BY_LAYER);
		shown.clear();
		shown.addAll(frame);

		if (action != null) {
			actionTime += CCTimer.getDeltaTime();
			if (actionTime >= actionLength) {
				CCActionType done = action;
				OnActionCompleted l = actionListener;
				action = null;
				actionListener = null;
				black = done == CCActionType.FadeOutToBlack;
				Log.i(TAG, done + " completed");
				if (l != null) {
					if (black) {
						l.fadeOutCompleted();
					} else {
						l.fadeInCompleted();
					}
				}
			}
		}
	}

	/** Paints the last frame onto c in 534x320 screen pixels. */
	public void draw(Canvas c) {
		c.drawColor(Color.BLACK);
		paint.setAlpha(255);
		paint.setColorFilter(null);
		for (int i = 0; i < textBitmaps.length; i++) {
			Bitmap t = textBitmaps[i];
			if (t != null) {
				c.drawBitmap(t, textX[i] - t.getWidth() / 2f, textY[i] - t.getHeight() / 2f, paint);
			}
		}
		for (Draw d : shown) {
			int[] e = bank.get(d.id);
			if (e == null || atlas == null) {
				continue;
			}
			float ax = d.hasOrigin ? d.originX : e[4];
			float ay = d.hasOrigin ? d.originY : e[5];
			c.save();
			c.translate(d.x, d.y);
			c.rotate(d.rotation);
			c.scale(d.flipX ? -d.scaleX : d.scaleX, d.flipY ? -d.scaleY : d.scaleY);
			src.set(e[0], e[1], e[0] + e[2], e[1] + e[3]);
			dst.set(-ax, -ay, e[2] - ax, e[3] - ay);
			paint.setAlpha(Math.max(0, Math.min(255, (int) (d.a * 255))));
			if (d.r != 1 || d.g != 1 || d.b != 1) {
				paint.setColorFilter(new LightingColorFilter(Color.rgb((int) (d.r * 255),
						(int) (d.g * 255), (int) (d.b * 255)), 0));
			} else {
				paint.setColorFilter(null);
			}
			c.drawBitmap(atlas, src, dst, paint);
			c.restore();
		}
		paint.setColorFilter(null);
		int k = (int) (fadeAlpha() * 255);
		if (k > 0) {
			c.drawColor(Color.argb(k, 0, 0, 0));
		}
	}
}
