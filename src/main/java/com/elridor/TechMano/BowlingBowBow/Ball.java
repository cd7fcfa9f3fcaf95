/*
 * Ball position, velocity and flags; set places it and clears every flag except collide.
 */
package com.elridor.TechMano.BowlingBowBow;

public class Ball {
	double x,y,vx,vy;
	boolean collide,isDown;
	void set(double _x,double _y, double _vx,double _vy){
		x=_x;
		y=_y;
		vx=_vx;
		vy=_vy;
		isDown=false;
		tuch = false;
		tuch2 = false;
		ballset = false;
	}
	boolean tuch = false;
	boolean tuch2= false;
	boolean ballset=false;

}
