/*
 * Holds static state that the whole game reads and writes: the screen number, the sound switch,
 * the display size and a sound pool keyed by resource id. loadSound must run before play, because
 * play uses the pool that loadSound creates.
 */
package com.elridor.TechMano.BowlingBowBow;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.io.FileOutputStream;

/**
 * Shared game state: the current screen, the sound switch, the screen size, and the sounds.
 */
public class M {
	/**
	 * Tests see 0 during the first 50 frames, 13 on the next, 2 for the menu, 7 for ready, 3 in
	 * play and 4 at game over.
	 */
	public static int GameScreen = 0;
	public static boolean soundOn = true;
	public static float ScreenWidth = 320, ScreenHeight = 480;
	public static int ballNo = 0, Background = 0;
	public static final String GoogleUrl = "market://details?id=";
	static SoundPool mSoundPool;
	static final SparseIntArray mSounds = new SparseIntArray();

	/**
	 * Maps each resource id to the pool's own sound id, so callers pass resource ids; at most 4
	 * sounds play at once.
	 */
	static void loadSound(Context context) {
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		for (int resId : new int[] { R.drawable.button, R.drawable.collision, R.drawable.strike, R.drawable.thrw })
			mSounds.put(resId, mSoundPool.load(context, resId, 1));
	}

	static void play(int resId) {
		if (!soundOn)
			return;
		mSoundPool.play(mSounds.get(resId), 1, 1, 0, 0, 1);
	}

	/**
	 * MODE_PRIVATE replaces the whole file; any failure is ignored.
	 */
	static void WriteSettings(Context context, String file, String data) {
		try {
			FileOutputStream out = context.openFileOutput(file, Context.MODE_PRIVATE);
			out.write(data.getBytes());
			out.close();
		} catch (Exception e) {
		}
	}
}
