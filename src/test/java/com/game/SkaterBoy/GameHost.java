/*
 * Test driver for the game's main activity under Robolectric. It builds and sets up the activity
 * and passes time by advancing the main looper's clock. It turns finger positions into
 * MotionEvents and back presses into key events, both dispatched to the activity. Fingers are kept
 * in the order they went down, so a finger's list index is its pointer index in every event sent.
 * game() reads the renderer's static game object, so it reflects the most recently built host.
 */
package com.game.SkaterBoy;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.game.SkaterBoy.root.CCMain;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test host: starts main under Robolectric and feeds it time, touches and keys. */
public class GameHost {
	/** controller.pause()/resume() drive the activity's lifecycle. */
	public final ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
	public final main activity = controller.get();
	/**
	 * Removing a finger shifts the indexes of the fingers after it, and so their pointer indexes
	 * in later events.
	 */
	final List<int[]> fingers = new ArrayList<>(); // {pointer id, x, y}
	/**
	 * Shared by every event of one gesture, and reset only when a finger goes down with none
	 * already down.
	 */
	long downTime;

	public CCMain game() {
		return CCGameRenderer.gameMain;
	}

	public void waitMs(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public void frames(int n) {
		// A frame is taken as 16 ms, so frames(2) advances 32 ms; the game's real frame rate is
		// not consulted.
		waitMs(16L * n);
	}

	/** Waits through the logo to the title. */
	public GameHost toTitle() {
		// A fixed 3.5 s of looper time; nothing here checks that the title has actually been
		// reached.
		waitMs(3500);
		return this;
	}

	public void down(int x, int y) { down(x, y, 0); }
	public void move(int x, int y) { move(x, y, 0); }
	public void up(int x, int y) { up(x, y, 0); }

	public void down(int x, int y, int p) {
		if (fingers.isEmpty()) downTime = SystemClock.uptimeMillis();
		fingers.add(new int[] {p, x, y});
		int i = fingers.size() - 1;
		// The first finger sends ACTION_DOWN; a later one sends ACTION_POINTER_DOWN with its list
		// index in the pointer-index bits, so the second finger encodes index 1.
		send(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN | i << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	}

	public void move(int x, int y, int p) {
		int i = find(p);
		fingers.get(i)[1] = x;
		fingers.get(i)[2] = y;
		send(MotionEvent.ACTION_MOVE);
	}

	public void up(int x, int y, int p) {
		int i = find(p);
		fingers.get(i)[1] = x;
		fingers.get(i)[2] = y;
		// The lifted finger is still in the list when the event is built, at its final position;
		// it is removed only after the send.
		send(fingers.size() == 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP | i << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		fingers.remove(i);
	}

	public void tap(int x, int y) {
		// The press and the release fall in different frames, because the menu buttons act only on
		// release.
		down(x, y);
		frames(2);
		up(x, y);
		frames(2);
	}

	int find(int p) {
		for (int i = 0; i < fingers.size(); i++) if (fingers.get(i)[0] == p) return i;
		// An up or move for a pointer that is not down fails the test at once.
		throw new IllegalStateException("pointer " + p + " is not down");
	}

	void send(int action) {
		int n = fingers.size();
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = fingers.get(i)[0];
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = fingers.get(i)[1];
			coords[i].y = fingers.get(i)[2];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		// One event carries every finger currently down, with the gesture's downTime and the
		// current uptime as its event time.
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		activity.dispatchTouchEvent(e);
		// Dispatch has returned by this point, so the event can be recycled.
		e.recycle();
	}

	public void back() {
		// Both down and up are sent, because the game's key listener records the key on down and
		// the activity also receives the up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Writes the screen as the player sees it (game view and any banner) as a PNG. */
	public void shot(File file) throws IOException {
		View v = activity.getLayout();
		// The bitmap has a fixed size of 534 by 320, and the layout draws into it at its own size,
		// so anything outside is clipped.
		Bitmap bmp = Bitmap.createBitmap(534, 320, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
