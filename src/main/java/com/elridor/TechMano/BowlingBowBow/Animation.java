/*
 * A moving sprite: set places it with scale 1, and each update adds vx and vy to x and y.
 */
package com.elridor.TechMano.BowlingBowBow;

public class Animation {
	float x,y,vx,vy,scal;
	int Img;
	void set(float _x,float _y,float _vx, float _vy,int _Img){
		x=_x;
		y=_y;
		vx=_vx;
		vy=_vy;
		Img=_Img;
		scal=1;
	}
	
	
	void update(){
		x+=vx;
		y+=vy;
	}
}
