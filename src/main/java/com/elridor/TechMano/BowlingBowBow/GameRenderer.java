/*
 * Renders a bowling game with the OpenGL ES 1.x API: loads asset images into SimplePlane objects,
 * lays out ten pins and a ball, and each frame draws root plus an ad plane for some M.GameScreen
 * values. The constructor needs the Start activity as its Context and sets mContext before
 * creating Aditute, which reads mGR.mContext, then builds root and calls init. init creates the
 * pin, ball, animation and score arrays before reset fills them, then restores mHScore.
 * onDrawFrame sleeps so that frames start at least 50 ms apart.
 */
package com.elridor.TechMano.BowlingBowBow;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer {

	SimplePlane mTex_Mano, mTex_Ad, mTex_Splash, mTex_Select, mTex_ScoreBoard, mTex_Hanger[], mTex_Spare, mTex_Strike, mTex_Gutter, mTex_Floor[],
			mTex_Start[], mTex_Guli, mTex_PinShadow, mTex_Pinboard, mTex_pin,
			mTex_Ballshadow, mTex_bowl[], mTex_Font[], mTex_Exit, mTex_Back,
			mTex_FloorIcon[], mTex_Banner, mTex_Pause, mTex_Help, mTexSkip,
			mTex_About, mTex_Star[], mTex_Option;

	final Group root;
	/**
	 * 16 rows of 5 frames: row 0 uses "a", odd rows 1 to 15 use "b" to "i", and even rows 2 to 14
	 * are mirrored copies of the row before.
	 */
	SimplePlane[][] mTex_GTuch;
	Animation[] mAnimation;
	Animation mSetting,mHengar;
	Random mRand = new Random();
	Guli[] mGuli;
	Ball mBall;
	Context mContext;
	Start mStart = null;
	int[] mBScore;
	long startTime;
	int[] pendingStrikes;
	int mHScore = 0;
	int AdSel;
	int mSel = 0;
	int gameResume = 0;
	/**
	 * Y of the single pin in the last row; the other rows sit 0.015, 0.03 and 0.045 above it.
	 */
	final float rackY=0.28f;
	Aditute mAditute = null;
	public GameRenderer(Context context) {
		mContext = context;
		// Throws ClassCastException unless the context is a Start, which onClick in Aditute uses
		// to launch intents.
		mStart = (Start) mContext;

		mAditute=new Aditute(99,this);
		root = new Group(this);
		init();
	}
	int mMenuSel;
	void init() {		
		gameResume = 0;
		M.loadSound(mContext);
		mTex_Mano = add("mano.png");
		mTex_Ad = add("ad.png");
		mTexSkip = add("skip2.png");
		mTex_Banner =add("banner1.jpg");
		mTex_Splash =add("splash.jpg");
		mTex_Select = add("select.png");		
		mTex_Strike = add("strike.png");
		mTex_Spare = add("spare.png");
		mTex_Gutter =add("gutter.png");
		mTex_Star=new SimplePlane[14];
		for (int i = 0; i < mTex_Star.length; i++) {
			mTex_Star[i]=add("star"+i+".png");
		}
		mTex_ScoreBoard = add("scoreboard.png");
		mTex_Floor = new SimplePlane[2];
		mTex_Floor[0] = add("game1.png");
		mTex_Floor[1] = add("game2.png");
		mTex_PinShadow =add("pinshadow.png");
		mTex_FloorIcon = new SimplePlane[3];
		mTex_FloorIcon[0] =add("setting0.png");
		mTex_FloorIcon[1] =add("control.png");
		mTex_FloorIcon[2] =add("soundoff.png");
		mTex_About =add("about.png");
		mTex_Help =add("help.png");
		mTex_Option =add("options.png");
		mTex_Hanger= new SimplePlane[2];
		mTex_Hanger[0] =add("hanger.png");
		mTex_Hanger[1] =add("hangershadow.png");
		mTex_Start= new SimplePlane[2];
		mTex_Start[0] =add("start0.png");
		mTex_Start[1] =add("start1.png");
		mTex_Pinboard = add("pinboard.png");
		mTex_pin = add("pinboardcolor.png");
		mTex_Ballshadow =add("ballshadow.png");
		mTex_bowl = new SimplePlane[11];
		Bitmap b=LoadImgfromAsset("ball/metal.png");
		for (int i = 0; i < mTex_bowl.length; i++) {
			// Cuts the sheet into 11 equal vertical strips, e.g. a 440 px wide sheet gives 40 px
			// frames with frame 3 starting at x 120.
			mTex_bowl[i] = addBitmap(Bitmap.createBitmap(b,i*b.getWidth()/mTex_bowl.length, 0, b.getWidth()/mTex_bowl.length, b.getHeight(),null,true));
		}
		b.recycle();
		mTex_Guli = add("pin/0.png");
		mTex_Exit = add("exit.png");
		mTex_Back = add("back.png");
		mTex_Pause = add("pause.png");
		font();
		
		mGuli = new Guli[10];
		for (int i = 0; i < mGuli.length; i++) {
			mGuli[i] = new Guli();
		}
		mBall = new Ball();
		// The loop tests i against each row number, so each cell gets exactly one texture.
		mTex_GTuch = new SimplePlane[16][5];
		for (int i = 0; i < mTex_GTuch.length; i++) {
			for (int j = 0; j < mTex_GTuch[i].length; j++) {
				if (i == 0)
					mTex_GTuch[i][j] = add("pin/a" + j + ".png");
				if (i == 1)
					mTex_GTuch[i][j] = add("pin/b" + j + ".png");
				if (i == 2) {
					mTex_GTuch[i][j] = addBitmap(LoadnFlip("pin/b" + j + ".png"));
				}
				if (i == 3)
					mTex_GTuch[i][j] = add("pin/c" + j + ".png");
				if (i == 4) {
					mTex_GTuch[i][j] = addBitmap(LoadnFlip("pin/c" + j + ".png"));
				}
				if (i == 5)
					mTex_GTuch[i][j] = add("pin/d" + j + ".png");
				if (i == 6) {
					mTex_GTuch[i][j] = addBitmap(LoadnFlip("pin/d" + j + ".png"));
				}
				if (i == 7)
					mTex_GTuch[i][j] = add("pin/e" + j + ".png");
				if (i == 8) {
					mTex_GTuch[i][j] = addBitmap(LoadnFlip("pin/e" + j + ".png"));
				}
				if (i == 9)
					mTex_GTuch[i][j] = add("pin/f" + j + ".png");
				if (i == 10) {
					mTex_GTuch[i][j] = addBitmap(LoadnFlip("pin/f" + j + ".png"));
				}
				if (i == 11)
					mTex_GTuch[i][j] = add("pin/g" + j + ".png");
				if (i == 12) {
					mTex_GTuch[i][j] = addBitmap(LoadnFlip("pin/g" + j + ".png"));

				}
				if (i == 13)
					mTex_GTuch[i][j] = add("pin/h" + j + ".png");
				if (i == 14) {
					mTex_GTuch[i][j] = addBitmap(LoadnFlip("pin/h" + j + ".png"));

				}
				if (i == 15)
					mTex_GTuch[i][j] = add("pin/i" + j + ".png");

			}
		}
		mAnimation = new Animation[50];
		for (int i = 0; i < mAnimation.length; i++) {
			mAnimation[i] = new Animation();
		}
		mSetting=new Animation();
		mHengar=new Animation();
		// Must exist before the reset call below, which writes every entry.
		mBScore = new int[35];
		pendingStrikes=new int[15];
		for (int i = 0; i < pendingStrikes.length; i++) 
			pendingStrikes[i]=0;
		reset();
		
		// Mode 0 is private to the app; with no stored value mHScore keeps 0.
		SharedPreferences preferences = mContext.getSharedPreferences("X", 0);
		mHScore = preferences.getInt("mHScore", mHScore);
		M.GameScreen=0;
	}
	void reset() {
		 for (int i = 0; i < mBScore.length; i++) 
			 mBScore[i]=-1;
		 for (int i = 0; i < pendingStrikes.length; i++) 
			 pendingStrikes[i]=0;
		for (int i = 0; i < mGuli.length; i++) {
			if (i < 4) {
				// Rows of 4, 3, 2 and 1 pins spaced 0.1 apart, e.g. pins 0 to 3 at x -0.15, -0.05,
				// 0.05, 0.15.
				mGuli[i].set( -0.15f + (i - 0) * 0.1f, 0.325f, 0, 0);
			} else if (i < 7) {
				mGuli[i].set( -0.1f + (i - 4) * 0.1f, 0.31f, 0, 0);
			} else if (i < 9) {
				mGuli[i].set(-0.05f + (i - 7) * 0.1f, 0.295f, 0, 0);
			} else
				mGuli[i].set(-0f + (i - 9) * 0.1f, rackY, 0, 0);
		}
		mBall.set(0, -0.8f, 0, 0);
		mSetting.set(0.9f,0.33f, 0, 0,0);
		// Starts at y 3 with vy -0.1, so 30 updates bring it down to y 0.
		mHengar.set(0, 3, 0, -0.1f,0);
	}

	/**
	 * Bursts all 50 animations from one point; vx is 0.005 to 0.05 either way, while vy is either
	 * 0.005 to 0.05 up or 0.001 to 0.01 down.
	 */
	public void starReset(float x, float y) {
		for (int i = 0; i < mAnimation.length; i++) {
			mAnimation[i].set(x,y,
					 mRand.nextBoolean() ? sr(0.005f, 0.05f)
							: -sr(0.005f, 0.05f),
					mRand.nextBoolean() ? sr(0.005f, 0.05f)
							: -sr(0.001f, 0.01f),
					Math.abs(mRand.nextInt() % 7)
					
					);
		}
	}
	/**
	 * nextFloat lies in [0,1), so the remainder keeps the result in [s,e): with s 0.005, e 0.05
	 * and n 0.1, 0.1 % 0.045 is 0.01 and the result is 0.015.
	 */
	public float sr(float s, float e) {
		float n = mRand.nextFloat();
		return n % (e - s) + s;
	}
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig arg1) {
		gl.glClearColor(0, 0, 0, 0);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		gl.glEnable(GL10.GL_ALPHA_TEST);
		// Alpha test with GREATER 0 discards fully transparent texels, so they neither show nor
		// write depth.
		gl.glAlphaFunc(GL10.GL_GREATER, 0f);
		Log.d(getClass().getName(),"************************************onSurfaceCreated************************************");
	}

	@Override
	public void onDrawFrame(GL10 gl) {

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glLoadIdentity();
		root.draw(gl);
		// Screens 4 to 7 and 9 add the small ad, 13 and 14 the full ad; other screens draw only
		// root.
		switch (M.GameScreen) {
		case 4:
		case 5:
		case 6:
		case 7:
		case 9:
			root.DrawSmallAd(gl);
			break;
		case 13:
		case 14:
			root.DrawAd(gl);
			break;
		}
		// cap the frame rate at one frame per 50 ms
		long dt = System.currentTimeMillis() - startTime;
		// If the last frame took 20 ms, this sleeps 30 ms; startTime starts at 0, so the first
		// frame never sleeps.
		if (dt < 50)
			try {
				Thread.sleep(50 - dt);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		startTime = System.currentTimeMillis();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		Log.d(getClass().getName(),"=---------------------------------onSurfaceChanged=---------------------------------");
		gl.glViewport(0, 0, w, h);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		// Identity projection and modelview matrices leave drawn coordinates in clip space, -1 to
		// 1 on each axis.
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	/**
	 * A missing asset gives a null bitmap, b.getWidth throws, the error is logged and null is
	 * returned.
	 */
	SimplePlane add(String ID) {
		SimplePlane SP = null;
		Bitmap b = LoadImgfromAsset(ID);

		try {

			SP = new SimplePlane(1f, 1f, b.getWidth() / 320f, b.getHeight() / 480f);

			b = TwoPower(b);
			SP.loadBitmap(b);

		} catch (Exception e) {
			Log.d(getClass().getName() + "   ---  ", e.toString());
		}
		return SP;
	}SimplePlane add32(String ID) {
		// Unlike add, the plane size is fixed and does not depend on the bitmap's pixel size;
		// add64 and add8 work the same way with other sizes.
		SimplePlane SP = null;
		Bitmap b = LoadImgfromAsset(ID);

		try {
			SP = new SimplePlane(1f, 1f,0.067f, 0.067f);
			b = TwoPower(b);

			SP.loadBitmap(b);

		} catch (Exception e) {
			Log.d(getClass().getName() + "   ---  ", e.toString());
		}
		return SP;
	}SimplePlane add64(String ID) {
		SimplePlane SP = null;
		Bitmap b = LoadImgfromAsset(ID);
		try {
			SP = new SimplePlane(1f, 1f,0.13f, 0.13f);
			b = TwoPower(b);
			SP.loadBitmap(b);

		} catch (Exception e) {
			Log.d(getClass().getName() + "   ---  ", e.toString());
		}
		return SP;
	}
	SimplePlane add8(String ID) {
		SimplePlane SP = null;
		Bitmap b = LoadImgfromAsset(ID);
		try {
			SP = new SimplePlane(1f, 1f,0.0167f, 0.0167f);
			b = TwoPower(b);
			SP.loadBitmap(b);

		} catch (Exception e) {
			Log.d(getClass().getName() + "   ---  ", e.toString());
		}
		return SP;
	}
	/**
	 * Same 320x480 sizing as add, but failures are not logged.
	 */
	SimplePlane addBitmap(Bitmap b) {
		SimplePlane SP = null;
		try {
			SP = new SimplePlane(1f, 1f, b.getWidth() / 320f, b.getHeight() / 480f);
			b = TwoPower(b);
			SP.loadBitmap(b);
		} catch (Exception e) {
		}
		return SP;
	}
	/**
	 * Returns null when the asset is missing or cannot be decoded.
	 */
	Bitmap LoadImgfromAsset(String ID) {
		Bitmap bitmap = null;

		try {

			InputStream istr = mContext.getAssets().open(ID);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (Exception e) {

		}
		return bitmap;
	}

	Bitmap FlipHorizontal(Bitmap bitmapOrg) {

		Matrix matrix = new Matrix();
		// A scale of -1 on x mirrors the image left to right.
		matrix.postScale(-1, 1);
		matrix.postRotate(0);


		return Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg
				.getWidth(), bitmapOrg.getHeight(), matrix, true);
	}

	/**
	 * Any failure, including a null decode that makes FlipHorizontal throw, returns null.
	 */
	Bitmap LoadnFlip(String ID) {
		Bitmap bitmap = null;

		try {

			InputStream istr = mContext.getAssets().open(ID);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
			bitmap = FlipHorizontal(bitmap);

		} catch (Exception e) {

		}

		return bitmap;
	}

	Bitmap PTImg(Bitmap bitmapOrg) {
		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();
		float scaleWidth = 1f;
		float scaleHeight = 1f;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// Turns the image by 90 degrees, so the result's width and height swap.
		matrix.postRotate(90);


		return Bitmap.createBitmap(bitmapOrg, 0, 0, width,
				height, matrix, true);
	}

	Bitmap TwoPower(Bitmap bitmapOrg) {
		// Returns its argument, so images are uploaded at their original pixel sizes.
		return bitmapOrg;
	}

	// rounds up to the next power of two
	int PT(int x) {
		// Setting every bit below the highest one, then adding 1: PT(100) takes 99 to 127 and
		// returns 128; PT(64) returns 64; PT(0) returns 0.
		x = x - 1;
		for (int i = 1; i < 32; i <<= 1)
			x = x | x >> i;
		return x + 1;
	}

	

	void font() {
		mTex_Font = new SimplePlane[13];
		Bitmap b=LoadImgfromAsset("font.png");
		for(int i=0;  i<mTex_Font.length; i++){
			// 13 glyph strips: indices 0 to 9 are drawn for digit characters, and 10 to 12 only by
			// drawNumber's block cases.
			mTex_Font[i] = addBitmap(Bitmap.createBitmap(b,i*b.getWidth()/mTex_Font.length, 0, b.getWidth()/mTex_Font.length, b.getHeight(),null,true));
		}
	}
	
	void destroy() {
		// Calls M.WriteSettings with mScore when it is at least mHScore; font planes are then
		// recycled, and any failure there is swallowed.
		if (mHScore <= mScore)
			M.WriteSettings(mContext, "score.dat", "" + mScore);
		try {
			for (int i = 0; i < mTex_Font.length; i++) {
				mTex_Font[i].recycle();
			}
		} catch (Exception e) {
		}
	}
	int mScore;
	void drawNumber(GL10 gl, int no, float x, float y,boolean block) {
		// Each digit advances by one glyph width, e.g. 123 draws glyphs 1, 2 and 3 at x, x+dx and
		// x+2dx.
		float dx=mTex_Font[0].width();
		
		String strs=""+no;
		if(block){
			// With block set, 10, 0 and 11 are drawn as single glyphs 10, 11 and 12 instead of
			// digits.
			if(no==10){
				mTex_Font[10].drawPos(gl, x, y);
			}else if(no==0){
				mTex_Font[11].drawPos(gl, x, y);
			}else if(no==11){
				mTex_Font[12].drawPos(gl, x, y);
			}
			else{

				for (int i = 0; i < strs.length(); i++) {
					// Subtracting '0' maps digit characters to 0 to 9; a minus sign gives -3 and
					// is skipped, so negative numbers lose their sign.
					int k=strs.charAt(i)-48;
					if(k>=0&&k<mTex_Font.length)
						mTex_Font[k].drawPos(gl, i * (dx)+x, y);
				}
			}
		}
		else{
			for (int i = 0; i < strs.length(); i++) {
				int k=strs.charAt(i)-48;
				if(k>=0&&k<mTex_Font.length)
					mTex_Font[k].drawPos(gl, i * (dx)+x, y);
			}
			
		}

	}

	/**
	 * Places pin i in the same layout as reset, measured from y, so guliSet(rackY, i) matches the
	 * pin's reset position.
	 */
	void guliSet(float y,int i){
		if (i < 4) {
			mGuli[i].set( -0.15f+ (i - 0) * 0.1f, y+0.045f, 0, 0);
		} else if (i < 7) {
			mGuli[i].set( -0.1f + (i - 4) * 0.1f,y+  0.03f, 0, 0);
		} else if (i < 9) {
			mGuli[i].set(-0.05f + (i - 7) * 0.1f, y+0.015f, 0, 0);
		} else
			mGuli[i].set(-0f + (i - 9) * 0.1f, y+ 0f, 0, 0);
	}
	
	
}
