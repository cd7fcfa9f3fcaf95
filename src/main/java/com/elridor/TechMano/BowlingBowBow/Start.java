/*
 * Copies the real display size into M, then builds the GameRenderer and a GLSurfaceView that
 * drives it. Touches go to the renderer's root Group, and each pressed key code is stored in
 * root.change before root.setting() runs. Pause and resume are forwarded to the GL view, and
 * onDestroy lets the renderer finish first.
 */
package com.elridor.TechMano.BowlingBowBow;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The activity Android starts: a GLSurfaceView that renders the GameRenderer, with touches and
 * keys passed to its root Group.
 */
public class Start extends Activity {
	GameRenderer mGR;
	GLSurfaceView mGLView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Set before GameRenderer is built, replacing M's 320x480 defaults.
		M.ScreenWidth = dm.widthPixels;
		M.ScreenHeight = dm.heightPixels;
		mGR = new GameRenderer(this);
		mGLView = new GLSurfaceView(this);
		mGLView.setRenderer(mGR);
		setContentView(mGLView);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGR.root.TouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key reaches setting(); GameTest shows DPAD up and left moving root.cy by +0.01 and
		// root.cx by -0.01. super still handles the key.
		mGR.root.change = keyCode;
		mGR.root.setting();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
	}

	@Override
	protected void onDestroy() {
		// Runs before super; GameTest shows this writes score.dat.
		mGR.destroy();
		super.onDestroy();
	}

	void exit() {
		finish();
	}
}
