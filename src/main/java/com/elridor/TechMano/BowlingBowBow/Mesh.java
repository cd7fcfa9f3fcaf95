package com.elridor.TechMano.BowlingBowBow;

import javax.microedition.khronos.opengles.GL10;

/**
 * The base of every drawn thing.
 */
public class Mesh {
	public void draw(GL10 gl) {
	}
}
