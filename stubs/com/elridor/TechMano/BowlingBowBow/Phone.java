// Stand-in for the phone: runs under Robolectric, starts Start as Android would on a 320x480
// screen with the network up (none with -Dnet=off) and the ad-server stand-in as its proxy, acts
// as the GL thread, the touchscreen and the keys, and plays a file of steps (-Dsteps=FILE):
// `frames N`, `tap X Y`, `swipe X1 Y1 X2 Y2`, `key CODE`, in screen pixels, and `start`, which
// starts Start again as the launcher would. After each step it prints what a player would see and
// hear. An app left finishing is paused, stopped and destroyed, as Android does.
package com.elridor.TechMano.BowlingBowBow;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class Phone {
	final Gpu gpu = new Gpu();
	ActivityController<Start> controller;
	Start start;
	GameRenderer mGR;
	AdServer ads;
	/** Frames without the renderer's 50 ms pace, for tests. */
	boolean fast;
	String sounds = "", opened = "";

	Phone launch(boolean network) throws Exception {
		if (ads == null)
			ads = new AdServer();
		controller = Robolectric.buildActivity(Start.class);
		if (!network) {
			ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
			for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE })
				shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
						type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
		start = controller.setup().get();
		gpu.planes = 0;
		mGR = start.mGR;
		mGR.onSurfaceCreated(gpu.gl, null);
		mGR.onSurfaceChanged(gpu.gl, (int) M.ScreenWidth, (int) M.ScreenHeight);
		return this;
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			if (fast)
				mGR.startTime = 0;
			gpu.planes = 0;
			mGR.onDrawFrame(gpu.gl);
		}
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		start.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void swipe(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	void key(int code) {
		start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	/** Collects the sounds played and the pages opened since the last look. */
	void look() {
		shadowOf(Looper.getMainLooper()).idle();
		sounds = "";
		int[] ids = { R.drawable.thrw, R.drawable.collision, R.drawable.strike, R.drawable.button };
		String[] names = { "throw", "collision", "strike", "button" };
		for (int i = 0; i < ids.length; i++)
			if (shadowOf(M.mSoundPool).wasResourcePlayed(ids[i]))
				sounds += " " + names[i];
		shadowOf(M.mSoundPool).clearPlayed();
		opened = "";
		for (Intent it; (it = shadowOf(start).getNextStartedActivity()) != null;)
			opened += " " + it.getData();
	}

	String board() {
		String s = "";
		for (int i = 0; i < 31; i++) {
			int v = mGR.mBScore[i];
			s += (i == 21 ? " |" : "") + " " + (v < 0 ? "." : i > 20 ? "" + v : v == 10 ? "X" : v == 0 ? "-" : v == 11 ? "/" : "" + v);
		}
		return s;
	}

	@Test
	public void play() throws Exception {
		boolean network = !"off".equals(System.getProperty("net"));
		launch(network);
		report("start");
		for (String line : Files.readAllLines(Paths.get(System.getProperty("steps")))) {
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#"))
				continue;
			float[] a = new float[w.length - 1];
			for (int i = 1; i < w.length; i++)
				a[i - 1] = Float.parseFloat(w[i]);
			switch (w[0]) {
			case "frames": frames((int) a[0]); break;
			case "tap": tap(a[0], a[1]); break;
			case "swipe": swipe(a[0], a[1], a[2], a[3]); break;
			case "key": key((int) a[0]); break;
			case "start": launch(network); break;
			default: throw new IllegalArgumentException(line);
			}
			report(line.trim());
		}
	}

	void report(String step) throws Exception {
		look();
		String closed = "";
		if (start.isFinishing()) {
			if (!start.isDestroyed())
				controller.pause().stop().destroy();
			closed = ", app closed, files:";
			for (String f : start.fileList())
				closed += " " + f + "=" + new String(Files.readAllBytes(start.getFileStreamPath(f).toPath()));
		}
		System.out.println("> " + step + "\n  screen " + M.GameScreen + ", board" + board() + ", high score "
				+ mGR.mHScore + ", planes drawn " + gpu.planes + ", sounds:" + sounds + ", opened:" + opened
				+ closed);
	}

	@After
	public void stop() {
		ads.stop();
	}
}
