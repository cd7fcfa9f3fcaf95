/*
 * Checks ten-pin scoring by feeding rolls straight into the root Group. A knock-down below 10 is
 * set in blast; a 10 racks all pins and places the ball so gameLogic knocks them down. ballreset
 * then scores each roll. Board slots 0 to 20 hold roll marks (10 strike, -1 the unused slot after
 * it, 11 spare), and slots 21 to 30 hold running frame totals.
 */
package com.elridor.TechMano.BowlingBowBow;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Ten-pin scoring through Group.ballreset, as the game calls it after each roll. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class ScoringTest {
	Phone p;

	@After
	public void stop() {
		p.stop();
	}

	/** Plays the rolls (10 a strike, thrown centred through gameLogic) and returns the board. */
	int[] game(int... rolls) throws Exception {
		// One launch per test; gamereset clears the board for each game.
		if (p == null)
			p = new Phone().launch(false);
		Group g = p.mGR.root;
		g.gamereset();
		for (int pins : rolls) {
			g.through++;
			if (pins == 10) {
				for (int j = 0; j < 10; j++)
					p.mGR.guliSet(0.28f, j);
				p.mGR.mBall.set(0, 0.25, 0, 0.04);
				g.gameLogic();
			} else
				g.blast = pins;
			g.ballreset();
			// Cleared so the next roll does not inherit the strike.
			g.strike = false;
		}
		return p.mGR.mBScore;
	}

	int[] open(int frames, int... rest) {
		// open(2, 5) gives 3,4,3,4,5.
		int[] r = new int[frames * 2 + rest.length];
		for (int i = 0; i < frames; i++) {
			r[2 * i] = 3;
			r[2 * i + 1] = 4;
		}
		System.arraycopy(rest, 0, r, frames * 2, rest.length);
		return r;
	}

	void totals(int[] board, int... want) {
		assertEquals(Arrays.toString(want), Arrays.toString(Arrays.copyOfRange(board, 21, 21 + want.length)));
	}

	@Test
	public void framesAndBonuses() throws Exception {
		totals(game(3, 4, 5, 2), 7, 14);
		totals(game(4, 6, 5, 2), 15, 22);
		int[] b = game(10, 3, 4, 10, 4, 6, 5, 0);
		// Strike, then 3+4: 17; then 24. Strike, then 4+6: 44. Spare, then 5: 59. Then 5+0: 64.
		totals(b, 17, 24, 44, 59, 64);
		// Strike marks 10,-1; the spare 4,6 shows as 4,11.
		assertArrayEquals(new int[] { 10, -1, 3, 4, 10, -1, 4, 11, 5, 0 }, Arrays.copyOf(b, 10));
		totals(game(10, 10, 4, 2), 24, 40, 46);
		totals(game(10, 10, 10, 4, 2), 30, 54, 70, 76);
	}

	@Test
	public void tenthFrame() throws Exception {
		assertEquals(70, game(open(10))[30]);
		assertEquals(75, game(open(9, 4, 6, 2))[30]);
		// Slot 19 is the tenth frame's second roll; 4,6 shows it as spare 11.
		assertEquals(11, p.mGR.mBScore[19]);
		totals(game(open(8, 5, 5, 4, 6, 2)), 7, 14, 21, 28, 35, 42, 49, 56, 70, 82);
		totals(game(open(8, 10, 4, 6, 2)), 7, 14, 21, 28, 35, 42, 49, 56, 76, 88);
		assertEquals(80, game(open(9, 10, 3, 4))[30]);
		assertEquals(78, game(open(9, 10, 0, 5))[30]);
		// After a tenth-frame strike, the roll of 0 is stored as 0.
		assertEquals(0, p.mGR.mBScore[19]);
		assertEquals(88, game(open(9, 10, 10, 5))[30]);
		assertEquals(93, game(open(9, 10, 10, 10))[30]);
		assertEquals(300, game(10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10)[30]);
	}
}
