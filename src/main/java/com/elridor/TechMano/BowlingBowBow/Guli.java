package com.elridor.TechMano.BowlingBowBow;

/**
 * A pin. isTuch is 0 while it stands, 1 to 5 while it falls, and 20 once swept.
 */
public class Guli {
	float x, y, vx, vy;
	int isTuch, isGoback, count, BallNo, isStop;

	void set(float _x, float _y, float _vx, float _vy) {
		x = _x;
		y = _y;
		vx = _vx;
		vy = _vy;
		isTuch = 0;
		isGoback = 0;
		count = 0;
		BallNo = 0;
		isStop = 0;
	}
}
