/*
 * Plays the game as a player would, through Start, with no network and unpaced frames. tap turns
 * world coordinates (-1 to 1, y up) into 320x480 pixels and renders a frame before look collects
 * sounds and opened pages. toPlay walks through the logo, ad, menu and ready screens. bowl moves
 * the ball sideways, throws it and waits for the sweeper. Tests check screen changes, sounds,
 * pages, the board, and the high score kept in preferences "X".
 */
package com.elridor.TechMano.BowlingBowBow;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The jobs as a player plays them, through Start on the phone stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class GameTest {
	Phone p = new Phone();
	static final String MARKET = "market://details?id=com.elridor.TechMano.BowlingBowBow";

	@Before
	public void start() throws Exception {
		// soundOn is static, so it carries over between tests unless reset.
		M.soundOn = true;
		p.launch(false).fast = true;
	}

	@After
	public void stop() {
		p.stop();
	}

	/** World coordinates to screen pixels. */
	void tap(double x, double y) {
		// World (0.8, -0.85) becomes pixel (288, 444).
		p.tap((float) (x + 1) * 160, (float) (1 - y) * 240);
		p.frames(1);
		p.look();
	}

	void toPlay() {
		// 51 frames reach screen 13; the taps then go to menu 2, ready 7 and play 3.
		p.frames(51);
		tap(0.8, -0.85);
		tap(0.6, -0.85);
		tap(0, -0.5);
	}

	/** Drags the ball to x, throws it at the given bearing offset, and waits for the sweeper. */
	void bowl(double x, double dx) {
		// Pixel y 432 is world -0.8, the ball's row. The second swipe rises to y 300 while
		// shifting by dx.
		p.swipe(160, 432, (float) (x + 1) * 160, 432);
		p.swipe((float) (x + 1) * 160, 432, (float) (x + dx + 1) * 160, 300);
		waitForSweeper();
	}

	void waitForSweeper() {
		// Frames run until the ball is neither set nor moving, or the screen leaves 3 (game over);
		// the cap is 2000 frames.
		for (int i = 0; i < 2000 && M.GameScreen == 3 && (p.mGR.mBall.ballset || p.mGR.mBall.vy != 0); i++)
			p.frames(1);
		p.look();
	}

	@Test
	public void logoThenAdThenMenu() {
		p.frames(50);
		assertEquals(0, M.GameScreen);
		p.frames(1);
		assertEquals(13, M.GameScreen);
		tap(0.8, -0.85);
		assertEquals(2, M.GameScreen);
	}

	@Test
	public void menuButtons() {
		p.frames(51);
		tap(0.8, -0.85);
		// Nonzero, so the New game button's reset to -1 shows.
		p.mGR.mBScore[0] = 7;
		tap(0.35, -0.85);
		assertEquals("beside New game", 2, M.GameScreen);
		tap(-0.88, -0.63);
		assertEquals(" " + MARKET, p.opened);
		assertEquals(" button", p.sounds);
		tap(0.6, -0.85);
		assertEquals(7, M.GameScreen);
		assertEquals(-1, p.mGR.mBScore[0]);
		M.GameScreen = 2;
		// The top-right corner opens screen 14, whose button at 0.8,-0.85 finishes the activity.
		tap(0.9, 0.9);
		assertEquals(14, M.GameScreen);
		assertFalse(p.start.isFinishing());
		tap(0.8, -0.85);
		assertTrue(p.start.isFinishing());
	}

	@Test
	public void readyScreenBlinksAndStarts() {
		p.frames(51);
		tap(0.8, -0.85);
		tap(0.6, -0.85);
		int blink = p.mGR.root.Scount;
		p.frames(10);
		// Scount changes within 10 frames on the ready screen.
		assertNotEquals(blink, p.mGR.root.Scount);
		tap(0, -0.8);
		assertEquals(7, M.GameScreen);
		tap(0, -0.5);
		assertEquals(3, M.GameScreen);
	}

	@Test
	public void straightThrowIsAStrikeAndTheSweeperReracks() {
		toPlay();
		p.swipe(160, 432, 160, 300);
		p.look();
		assertEquals(" throw", p.sounds);
		// 40 frames bring the ball to the pins, and all ten fall.
		p.frames(40);
		p.look();
		assertEquals(" collision strike", p.sounds);
		assertTrue(p.mGR.root.strike);
		for (Guli g : p.mGR.mGuli)
			assertNotEquals(0, g.isTuch);
		bowl(0, 0);
		// Board slot 0 holds 10 for a strike.
		assertEquals(10, p.mGR.mBScore[0]);
		for (Guli g : p.mGR.mGuli)
			assertEquals(0, g.isTuch);
		// The sweeper puts the ball back on row -0.8.
		assertEquals(-0.8f, p.mGR.mBall.y, 1e-6);
	}

	@Test
	public void sidewaysSwipeThrowsNothing() {
		toPlay();
		// A mostly sideways swipe leaves through at 0 and the ball still.
		p.swipe(160, 432, 300, 380);
		p.frames(5);
		assertEquals(0, p.mGR.root.through);
		assertEquals(0, p.mGR.mBall.vy, 0);
		p.look();
		assertEquals("", p.sounds);
	}

	@Test
	public void gutterBallKnocksNothing() {
		toPlay();
		// Pixel 256 is world 0.6; throwing toward 304 sends the ball into the gutter.
		p.swipe(160, 432, 256, 432);
		p.swipe(256, 432, 304, 300);
		p.frames(25);
		assertTrue("GUTTER", p.mGR.mBall.tuch);
		waitForSweeper();
		assertEquals(0, p.mGR.mBScore[0]);
		bowl(0, 0);
		// 11 marks a spare on the board.
		assertEquals("spare", 11, p.mGR.mBScore[1]);
	}

	@Test
	public void perfectGameEndsAndSavesTheHighScore() throws Exception {
		toPlay();
		// Twelve strikes make a perfect game, totalled in slot 30.
		for (int i = 0; i < 12; i++)
			bowl(0, 0);
		assertEquals(4, M.GameScreen);
		assertEquals(300, p.mGR.mBScore[30]);
		assertEquals(300, p.start.getSharedPreferences("X", 0).getInt("mHScore", 0));
		tap(0, -0.9);
		assertEquals(" " + MARKET, p.opened);
		assertEquals(2, M.GameScreen);
		// Destroying and relaunching shows the saved high score is read back.
		p.controller.pause().stop().destroy();
		p.launch(true);
		assertEquals(300, p.mGR.mHScore);
	}

	@Test
	public void highScoreIsSavedOnlyWhenBeaten() {
		// 500 cannot be beaten by 300, so nothing is saved and the preference stays 0.
		p.mGR.mHScore = 500;
		toPlay();
		for (int i = 0; i < 12; i++)
			bowl(0, 0);
		assertEquals(4, M.GameScreen);
		assertEquals(0, p.start.getSharedPreferences("X", 0).getInt("mHScore", 0));
		tap(0.9, -0.9);
		assertEquals(2, M.GameScreen);
		assertEquals("", p.opened);
	}

	@Test
	public void inGameButtonsAndSettingsPanel() {
		toPlay();
		tap(-0.9, -0.9);
		assertEquals(7, M.GameScreen);
		tap(0, -0.5);
		tap(0, 0.88);
		assertEquals(" market://details?id=com.my.game.ZuluxGame", p.opened);
		tap(0.9, 0.33);
		assertEquals(1, p.mGR.mSetting.Img);
		// 45 frames let the panel slide until its x is about 0.
		p.frames(45);
		float x = p.mGR.mSetting.x;
		assertEquals(0, x, 0.03);
		// One-character entries are expected screen numbers; the rest are expected pages. Offsets
		// are taken from the panel's x.
		String[] want = { "9", "6", MARKET, "https://play.google.com/store/search?q=examplestudio&c=apps", "5" };
		double[] at = { -0.75, -0.45, -0.1, 0.2, 0.45 };
		for (int i = 0; i < at.length; i++) {
			M.GameScreen = 3;
			tap(x + at[i], 0.33);
			assertEquals(want[i], want[i].length() == 1 ? "" + M.GameScreen : p.opened.trim());
			// Restored so each tap finds the panel open at the same place.
			p.mGR.mSetting.Img = 1;
			p.mGR.mSetting.x = x;
		}
		M.GameScreen = 3;
		// The rightmost button toggles soundOn each time.
		tap(x + 0.75, 0.33);
		assertFalse(M.soundOn);
		p.mGR.mSetting.Img = 1;
		p.mGR.mSetting.x = x;
		tap(x + 0.75, 0.33);
		assertTrue(M.soundOn);
		tap(0.9, -0.9);
		assertEquals(2, M.GameScreen);
	}

	@Test
	public void aboutHelpAndHighScoreReturnToPlay() {
		toPlay();
		for (int screen : new int[] { 9, 6, 5 }) {
			M.GameScreen = screen;
			tap(0.9, -0.9);
			assertEquals(3, M.GameScreen);
		}
		M.GameScreen = 5;
		p.mGR.mHScore = 1;
		p.frames(1);
		int one = p.gpu.planes;
		p.mGR.mHScore = 123;
		p.frames(1);
		// 123 has two more digits than 1, so two more planes are drawn.
		assertEquals("two more digits", one + 2, p.gpu.planes);
		tap(0, -0.9);
		assertEquals(" " + MARKET, p.opened);
		assertEquals(5, M.GameScreen);
	}

	@Test
	public void soundsOnlyWhileSoundIsOn() {
		toPlay();
		M.soundOn = false;
		p.swipe(160, 432, 160, 300);
		p.frames(40);
		p.look();
		assertEquals("", p.sounds);
	}

	@Test
	public void destroyWritesTheScoreFile() throws Exception {
		p.controller.pause().stop().destroy();
		// Destroying with no game played writes the high score 0.
		assertEquals("0", new String(java.nio.file.Files.readAllBytes(p.start.getFileStreamPath("score.dat").toPath())));
	}

	@Test
	public void dpadNudgesTheSetting() {
		p.key(KeyEvent.KEYCODE_DPAD_UP);
		p.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0.01f, p.mGR.root.cy, 1e-6);
		assertEquals(-0.01f, p.mGR.root.cx, 1e-6);
	}
}
