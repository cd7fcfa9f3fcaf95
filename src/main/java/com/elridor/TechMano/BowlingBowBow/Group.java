/*
 * Runs a bowling game's screens on top of the shared GameRenderer held in mGR. draw() is called
 * each frame and picks by M.GameScreen between the logo, the start menu and the lane, while
 * TouchEvent() routes each touch to the handler for the same screen. Handlers convert pixels with
 * screen2worldX/Y and hit-test with CircRectsOverlap, store the chosen button in mGR.mSel on every
 * event, and act only on ACTION_UP, usually by changing M.GameScreen or opening a URL built from
 * M.GoogleUrl. On the lane, HandleGame aims and throws the ball and counts rolls in through.
 * DrawGamePlay then calls gameLogic once per frame, which moves ball, pins and the pinsetter
 * mHengar and calls ballreset when a roll ends; ballreset writes roll counts and running frame
 * totals into mGR.mBScore, using mGR.pendingStrikes to settle strikes once later rolls are known.
 */
package com.elridor.TechMano.BowlingBowBow;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class Group extends Mesh{

	/**
	 * cx and cy are moved only by setting(), 0.01 per call. popupScale is the size of the strike,
	 * spare and gutter popups: it restarts at 0.1 and grows by 0.05 per frame until it reaches at
	 * least 1.
	 */
	float cx, cy,popupScale;
	float px,py;

	GameRenderer mGR=null;
	/**
	 * Frame counter shared by several screens: it times the logo (51 frames), the spare popup
	 * (shown while below 50, zeroed in ballreset) and the blinking start prompt, and picks the
	 * rolling-ball texture.
	 */
	int count = 0;
	/**
	 * Advances once every 10 frames on the paused screen; its parity picks one of two start
	 * textures, so the prompt blinks.
	 */
	int Scount=0;
	Boolean isPDown = false;
	/**
	 * strike is set when a centred ball clears the rack and cleared when the pinsetter finishes
	 * its sweep. bonus marks a tenth frame that earned a third roll, which lets play go on until
	 * through reaches 21.
	 */
	boolean strike=false,bonus=false;
	/**
	 * through counts rolls thrown, so the current roll is stored in slot through-1; after a strike
	 * in frames 1 to 9 it also skips the frame's second roll. blast counts pins down in the
	 * current roll, and blast1 keeps the previous roll's count for the spare test.
	 */
	int through=0,blast=0,blast1=0;
	boolean spare=false;
	int bannerCount =0;
	boolean ScoreSubmit=false;
	/**
	 * Holds a D-pad key code for setting(); any other value leaves cx and cy unchanged.
	 */
	public int change=0;
	

	public Group(GameRenderer _GameRenderer)
	{  

		mGR=_GameRenderer;

	}

	void setting()
	{
		switch(change)
		{
		case KeyEvent.KEYCODE_DPAD_UP:	 cy += 0.010f; break;
		case KeyEvent.KEYCODE_DPAD_DOWN: cy -= 0.010f; break;
		case KeyEvent.KEYCODE_DPAD_LEFT: cx -= 0.010f; break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:cx += 0.010f; break;
		default:
			break;
		}

		Log.d("~~~~~ "+cx," ~~~~~ "+cy );			
	}
	@Override
	public void draw(GL10 gl) {

		// Screen 0 shows the logo for 51 frames and then moves to screen 13. Screens 3 to 7, 9 and
		// 10 share DrawGamePlay, which lays their overlays over the lane. Any other screen number
		// draws nothing here.
		switch(M.GameScreen)
		{
		case 0:
			count++;
			mGR.mTex_Mano.draw(gl);
			if(count>50){
				M.GameScreen=13;
				count=0;
			}
			break;
		case 2:  DrawStart(gl);break;
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 9:
		case 10:
			DrawGamePlay(gl);  break;
		default: break;
		}
	}

	public boolean TouchEvent(MotionEvent event)
	{

		// Overlay screens hand the event to HandleSmallAD first and then to their button handler.
		// The method always returns true, so every touch is reported as consumed.
		switch(M.GameScreen)
		{
		case 2:
			HandleStart(event); break;
		case 3:         
			HandleGame(event);   break;
		case 9:
			HandleSmallAD(event);HandleAbout(event); break;
		case 7:
			HandleSmallAD(event);HandlePause(event);break;
		case 4:    
			HandleSmallAD(event);HandleGameOver(event); break;
		case 5:
			HandleSmallAD(event);HandleAbout(event);HandleHighScore(event);           break;
		case 6:
			HandleSmallAD(event);HandleAbout(event);           break;
		case 13:   
		case 14:
			HandleAD(event); break;
		default: break;
		}

		return true;
	}
	/**
	 * A particle is drawn only while its scale is positive, but it keeps moving and shrinking by
	 * 0.02 every frame: one that starts at 0.5 is seen for 25 frames. Its texture is Img modulo
	 * the star count.
	 */
	void DrawAnimation(GL10 gl)
	{
		for(int i=0;i<mGR.mAnimation.length; i++)
		{
			if(mGR.mAnimation[i].scal>0)
				mGR.mTex_Star[mGR.mAnimation[i].Img%mGR.mTex_Star.length].drawScal(gl, mGR.mAnimation[i].scal, mGR.mAnimation[i].x, mGR.mAnimation[i].y);
			mGR.mAnimation[i].x+=mGR.mAnimation[i].vx;
			mGR.mAnimation[i].y+=mGR.mAnimation[i].vy;
			mGR.mAnimation[i].scal-=0.02;
		}
	}
	public void DrawLogo(GL10 gl)
	{
		mGR.mTex_Mano.draw(gl);
	}
	
	public void DrawStart(GL10 gl)
	{

		mGR.mTex_Splash.draw(gl);
		mGR.mTex_Exit.drawPos(gl, 0.9f, 0.9f);
		DrawAnimation(gl);
		// Only selections 1 and 2 get a highlight on this screen.
		switch(mGR.mSel)
		{
		case 1:mGR.mTex_Select.drawPos(gl, -0.88, -0.39); break;
		case 2:mGR.mTex_Select.drawPos(gl, -0.88, -0.63); break;
		default:break;
		}
	}	
	/**
	 * Boxes are tested in order, so a later match overwrites an earlier one. starReset fires only
	 * when the selection differs from the last event's, so a drag over a button bursts particles
	 * once rather than on every move.
	 */
	boolean HandleStart(MotionEvent event)
	{
		

		ScoreSubmit=false;
		int last = mGR.mSel;
		mGR.mSel=0;


		if(CircRectsOverlap(-0.88, -0.39, mGR.mTex_Select.width()/4, mGR.mTex_Select.Height()/4, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f))
		{
			mGR.mSel=1;
		}
		
		if(CircRectsOverlap(-0.88, -0.63, mGR.mTex_Select.width()/4, mGR.mTex_Select.Height()/4, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f))
			{mGR.mSel=2;
			if(last!=mGR.mSel){mGR.starReset(-0.88f,-0.63f);}
		    }
		if(CircRectsOverlap(0.60, -0.85, mGR.mTex_Select.width(), mGR.mTex_Select.Height(), screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f))
			{mGR.mSel=3;
			if(last!=mGR.mSel)
			{mGR.starReset(0.60f, -0.85f);}
			}
		if(CircRectsOverlap(0.90, 0.90, mGR.mTex_Select.width(), mGR.mTex_Select.Height(), screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f))
		{mGR.mSel=4;
		  if(last!=mGR.mSel){mGR.starReset(0.9f, 0.9f);}
		}
		
		if(event.getAction()==MotionEvent.ACTION_UP)
		{
			switch(mGR.mSel)
			{
			// Opens the URL formed from M.GoogleUrl and this class's package name.
			case 2: Intent intent1 = new Intent(Intent.ACTION_VIEW);
			intent1.setData(Uri.parse(M.GoogleUrl + this.getClass().getPackage().getName()));
			mGR.mContext.startActivity(intent1);
			break;
			// Screen 14 is the ad screen, whose skip button calls mStart.exit() in HandleAD.
			case 4:M.GameScreen = 14; mGR.mAditute.checkNetworkStatus(); break;
			// A new game resets all roll state and opens on screen 7, where the lane stays frozen
			// until the start prompt is tapped.
			case 3 : gamereset(); M.ballNo=0; M.Background=0;M.GameScreen = 7; break;
			default:break;
			}
			// Clearing mSel after acting means a later release without a fresh hit does nothing.
			// The button sound plays only when something was chosen.
			if(mGR.mSel!=0){mGR.mSel=0; M.play(R.drawable.button);}
			
			
		}

		return true;
	}

	
	
	

	/**
	 * The back button at (0.9, -0.9) returns to play screen 3 when released.
	 */
	boolean HandleAbout(MotionEvent event)
	{
		int last = mGR.mSel;
		mGR.mSel=0;
		if(CircRectsOverlap(0.9f, -0.9f, mGR.mTex_Select.width()/4,mGR.mTex_Select.Height()/4, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f))
			{mGR.mSel=10;
			if(last!=mGR.mSel)
			{
				mGR.starReset(0.9f, -0.9f);
			}
		}
		if(M.GameScreen == 7)
		{

		if(CircRectsOverlap(-0.9f, -0.9f, mGR.mTex_Select.width()/4,mGR.mTex_Select.Height()/4, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f))
		{mGR.mSel=11;
		if(last!=mGR.mSel){mGR.starReset(-0.9f, -0.9f);}
	    }
		if(CircRectsOverlap(0, -0.5, mGR.mTex_Select.width()/4,mGR.mTex_Select.Height()/4, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f))
		{
			mGR.mSel=11;
			if(last!=mGR.mSel){mGR.starReset(0.0f, -0.5f);}
		}
		}
		if(event.getAction()==MotionEvent.ACTION_UP)
		{
			switch(mGR.mSel)
			{
			case  11: 
			case  10: 
				M.GameScreen = 3;
				break;
			default:break;
			}
			if(mGR.mSel!=0){mGR.mSel=0; M.play(R.drawable.button);}
		}

		return true;
	}
	
	/**
	 * Only the start prompt at (0, -0.5) is live here. It uses the full-size box and a touch
	 * radius of 0.1, a larger target than the other buttons, and releasing it resumes play on
	 * screen 3.
	 */
	boolean HandlePause(MotionEvent event)
	{
		int last = mGR.mSel;
		mGR.mSel=0;
		if(M.GameScreen == 7)
		{
		
		if(CircRectsOverlap(0, -0.5, mGR.mTex_Select.width(),mGR.mTex_Select.Height(), screen2worldX(event.getX()), screen2worldY(event.getY()), 0.1f))
		{mGR.mSel=21;
		if(last!=mGR.mSel)
		{mGR.starReset(0.0f, -0.5f);}
	    }
		}
		if(event.getAction()==MotionEvent.ACTION_UP)
		{
			switch(mGR.mSel)
			{
			case  10: 
			case  21:
				M.GameScreen = 3;
				break;
			default:break;
			}

			if(mGR.mSel!=0){mGR.mSel=0; M.play(R.drawable.button);}
		}
		return true;
	}
		
	/**
	 * Buttons 12 and 13 both return to the start screen, and 12 also opens the package's page. Box
	 * 13 is tested after box 12, so a touch inside both selects 13.
	 */
	boolean HandleGameOver(MotionEvent event)
	{
		int last = mGR.mSel;
		mGR.mSel=0;
		
		
		if(!ScoreSubmit)
		{
		CircRectsOverlap(0.6f, -0.66f, mGR.mTex_Select.width()/4,mGR.mTex_Select.Height()/4, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f);
		}

		if(CircRectsOverlap(0, -0.9f, mGR.mTex_Select.width()/2,mGR.mTex_Select.Height()/2, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f))
		{
			mGR.mSel=12;if(last!=mGR.mSel){mGR.starReset(0.0f, -0.9f);}
		}
		if(CircRectsOverlap(0.9f, -0.9f, mGR.mTex_Select.width()/2,mGR.mTex_Select.Height()/2, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f))
		{mGR.mSel=13;if(last!=mGR.mSel){mGR.starReset(0.9f, -0.9f);}}
		

		if(event.getAction()==MotionEvent.ACTION_UP)
		{
			switch(mGR.mSel)
			{
			case  12:
				M.GameScreen = 2;
				Intent intent1 = new Intent(Intent.ACTION_VIEW);
			     intent1.setData(Uri.parse(M.GoogleUrl + this.getClass().getPackage().getName()));
			     mGR.mContext.startActivity(intent1);
				
				break;
			case  13:
				M.GameScreen = 2;
				break;
			default:break;
			}

			if(mGR.mSel!=0){mGR.mSel=0; M.play(R.drawable.button);}
		}
		return true;
	}
	
	/**
	 * On screen 5 this runs after HandleAbout and clears mSel first, so its own hit test replaces
	 * the selection just made. On release it clears the selection without playing the button
	 * sound.
	 */
	boolean HandleHighScore(MotionEvent event)
	{
		int last = mGR.mSel;
		mGR.mSel=0;

		if(CircRectsOverlap(0, -0.9f, mGR.mTex_Select.width()/2,mGR.mTex_Select.Height()/2, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f))
		{mGR.mSel=12;
		if(last!=mGR.mSel){mGR.starReset(0.0f, -0.9f);}
	    }

		if(event.getAction()==MotionEvent.ACTION_UP)
		{
			switch(mGR.mSel)
			{
			 case 12:  
					Intent intent = new Intent(Intent.ACTION_VIEW);
				     intent.setData(Uri.parse(M.GoogleUrl + this.getClass().getPackage().getName()));
				     mGR.mContext.startActivity(intent);
				break;
			default:break;
			}
			mGR.mSel=0;	
		}
		
		return true;
	}

/**
 * Clears this class's roll and bonus state after mGR.reset(). count, popupScale, cx and cy keep
 * their values.
 */
void gamereset()
{
	mGR.reset();
 	isPDown = false;
 	bonus=false;
	strike=false;
	through=0;
	blast1=0;
	blast=0;
	spare=false;
}
	/**
	 * Ends a roll. The ball goes back to y -1.4 with ballset true, so HandleGame cannot grab it
	 * until the pinsetter places it at y -0.8. As DrawGamePlay reads them, slots 0 to 20 hold
	 * rolls 1 to 21, slots 21 to 30 hold frame 1 to 10 totals, and -1 marks an empty slot.
	 */
	void ballreset()
	{
		mGR.mBall.set(0,-1.4f,0,0);
		mGR.mBall.ballset=true;
		// Roll n goes to slot n-1; for example, the third roll's pins go to mBScore[2].
		mGR.mBScore[through-1]=blast;
		
		// An even roll that makes ten with the previous roll, when that was no strike, is a spare.
		// Its slot is stored as 11, a marker rather than a pin count.
		if(through%2==0&&blast1<10&&blast1+blast==10)//spare
		{
			// A spare on roll 20 in the tenth frame grants a 21st roll.
			if(through>19){bonus=true;}				
			spare=true;
			popupScale=0.1f;
			count=0;
			mGR.mBScore[through-1]=11;
		}
		
	// Must follow the spare test, which compares this roll with the previous one.
	blast1=blast;		
		
	// Precedence makes this (no strike, no bonus unless a spare earned it, frame complete) or roll 21.
	if(!strike&&(!bonus||spare)&&through%2==0||through==21)
	{
		
		// pendingStrikes holds the strikes' total slots, packed from the front and ended by the first
		// 0. Each pending strike from i onward adds 10: three in a row (str of 30 or more) score
		// 30, two add the next roll, and one adds the next two rolls.
		for(int i=0;i<mGR.pendingStrikes.length;i++)
		{
			if(mGR.pendingStrikes[i]==0)
				break;
			
		    // Example: a strike in frame 1 leaves pendingStrikes as {21, 0, ...}. After rolls of 3
		    // and 4 (through 4), str is 10 and str1 takes mBScore[2] = 3, so mBScore[21] = 10 + 3
		    // + 4 = 17.
		    int str = 0,str1 = 0;
			for(int j=i;j<mGR.pendingStrikes.length;j++){
			   
				if(mGR.pendingStrikes[j]!=0){str+=10;continue;}
				
               // Strikes after frame 1 carry in the previous frame's total, so each slot is a
               // running total. Example: two strikes, then 5 and 3: slot 21 gets 20 + 5 = 25, and
               // slot 22 gets 10 + 25 + 5 + 3 = 43.
               if(mGR.mBScore[mGR.pendingStrikes[i]-1] > 0 &&mGR.pendingStrikes[i]>21){
            	   str1+=mGR.mBScore[mGR.pendingStrikes[i]-1];
               }
				// A str of 30 or more means two more strikes follow this one, so it is worth 30
				// plus the carried total and ignores the current rolls. With str 20 only the first
				// later roll, mBScore[through-2], is added. With str 10 the current roll's blast
				// is added as well.
				if(str>10*3-1){mGR.mBScore[mGR.pendingStrikes[i]]=30+str1;}else {if(mGR.mBScore[through-2] > 0){str1+=mGR.mBScore[through-2];}mGR.mBScore[mGR.pendingStrikes[i]]=str+str1+(str>10?0:blast);}
				break;
			}

		}

		// Every pending strike has just been settled, so the list is emptied before the next
		// strike is recorded.
		for(int i=0;i<mGR.pendingStrikes.length;i++)
			mGR.pendingStrikes[i]=0;  	 
		// An open frame totals its two rolls plus the previous frame's total; frame 1 (slot 21)
		// has no previous total. Example: rolls 3 and 4 in frame 2 after 17 in slot 21 give
		// mBScore[22] = 4 + 3 + 17 = 24.
		if((through%2==0)&&!spare)
		{
			int str1=0;if(through/2+20 > 21){ str1 = mGR.mBScore[through/2+19];}	
			mGR.mBScore[through/2+20]= blast+mGR.mBScore[through-2] + str1;}
	}if (through%2==1&&spare){spare=false;
	int str1=0;
	if(mGR.mBScore[through/2+19] > 0 )
		str1 += mGR.mBScore[through/2+19];
	
	mGR.mBScore[through/2+20]=blast + 10 + str1;
	}
	// Once roll 21 is reached, an empty slot 29 or 30 is filled with the slot before it plus 20,
	// and slot 31 always is. Example: with 200 in slot 28, the slots become 220, 240 and 260.
	if(through>=21&&(mGR.mBScore[30]==-1||mGR.mBScore[31]==-1))
	{
	if(mGR.mBScore[29]==-1){mGR.mBScore[29]=mGR.mBScore[28]+20;}	
	if(mGR.mBScore[30]==-1){mGR.mBScore[30]=mGR.mBScore[29]+20;}
	mGR.mBScore[31]=mGR.mBScore[30]+20;
	}
	
	// The final total in slot 30 is never shown above 300.
	if(mGR.mBScore[30]>300){ mGR.mBScore[30]=300;	}
	// Starts the pinsetter at image 1 with vy -0.02. gameLogic then steps mHengar.Img from 1 to 7
	// and back to 0.
	mGR.mHengar.set(0, 0.9f, 0, -0.02f, 1);
	blast=0;  
	// After a strike before the tenth frame, the frame's second roll is skipped, so the next throw
	// starts the next frame on an odd roll.
	if(through%2==1&&strike&&through<19){through++;}
	}

	/**
	 * Runs once per frame from DrawGamePlay except while paused. Once the ball passes y 0.3 it
	 * stops climbing and falls back, gaining 0.01 of downward speed per frame, and the roll ends
	 * through ballreset when it drops below y 0.2.
	 */
	void gameLogic()
	{
	
		count++;

		if(mGR.mBall.y >0.3f && !mGR.mBall.isDown)
		{mGR.mBall.isDown=true;mGR.mBall.vy=0;}
		if(mGR.mBall.isDown)
		{  mGR.mBall.vy-=0.01f;
		if(mGR.mBall.y <0.2f)
		{
			ballreset();
		}
		}else if(mGR.mBall.vy > 0.01f ){
			if(mGR.mBall.tuch2){ } } 

		// A ball leaving x of ±1.3, or y between -1.5 and 0.5, also ends the roll.
		if(mGR.mBall.y >0.5 || mGR.mBall.y < -1.5 || mGR.mBall.x > 1.3f || mGR.mBall.x <-1.3f)
		{
			ballreset();
		}


		for(int i=0;i<mGR.mGuli.length;i++)
		{

			// A hit needs a standing pin and a ball that is out of the gutter and still moving up,
			// so a returning ball knocks nothing down.
			if(CircRectsOverlap(mGR.mGuli[i].x, mGR.mGuli[i].y, mGR.mTex_Guli.width()/2, mGR.mTex_Guli.Height()/2, mGR.mBall.x, mGR.mBall.y, mGR.mTex_bowl[0].width()/8) 
					&&mGR.mGuli[i].isTuch==0&&!mGR.mBall.tuch&&mGR.mBall.vy >0)
			{
				M.play(R.drawable.collision);
				// Half of the hit pins are flung back up the lane. count (0 to 9 here) limits how
				// many tumble steps the pin keeps moving, and vx sends the pin away from the side
				// the ball is on.
				if(mGR.mRand.nextBoolean())
				{mGR.mGuli[i].vy =0.01f;   mGR.mGuli[i].isGoback=1;}
				mGR.mGuli[i].count= Math.abs(mGR.mRand.nextInt()%10);
				mGR.mGuli[i].isTuch=1;
				mGR.mGuli[i].BallNo=Math.abs(mGR.mRand.nextInt()%mGR.mTex_GTuch.length);
				if(mGR.mBall.x>mGR.mGuli[i].x){mGR.mGuli[i].vx =mGR.mRand.nextFloat()*0.05f;}
				else {mGR.mGuli[i].vx =-mGR.mRand.nextFloat()*0.05f;}
				blast++; 
			
			    // a centred ball is a strike: every remaining pin falls
			    if(mGR.mBall.x>-0.01f&&mGR.mBall.x<0.01f){
					  M.play(R.drawable.strike);
					  	  int j=0;
			    // A strike is recorded only on a frame's first roll, or on roll 20 after a strike
			    // on roll 19. It goes into the first empty pendingStrikes slot: roll 1 stores 21,
			    // and rolls 19 and 20 both store 30. On any other roll this loop stops at once,
			    // but the centred ball still clears the remaining pins below.
			    for(j=0;j<mGR.pendingStrikes.length;j++)
			    { 
			    	if((through%2==1||(blast1==10&&through==20))){
			    
			    if(mGR.pendingStrikes[j]==0){
			    if(through>18){bonus=true;}			    	
				 strike=true;  
				 popupScale=0.1f;
				 mGR.pendingStrikes[j]=through/2+21;
				 if(through%2==0)
				 {mGR.pendingStrikes[j]=through/2+20;}
				break;
				    }			    
			    }else {break;}
			    }			
			    

				// Knocks down every pin still standing and counts each one in blast. Tumble counts
				// here range from 0 to 4.
				for(j=0;j<mGR.mGuli.length;j++)
				{
			    if(mGR.mGuli[j].isTuch==0)
			    {
			     blast++;
			    	if(mGR.mRand.nextBoolean())
			    	{mGR.mGuli[j].vy =0.01f;   mGR.mGuli[j].isGoback=1;}
			    	mGR.mGuli[j].count= Math.abs(mGR.mRand.nextInt()%4+1);
			    	mGR.mGuli[j].isTuch=1;
			    	mGR.mGuli[j].BallNo=Math.abs(mGR.mRand.nextInt()%mGR.mTex_GTuch.length);
			    	if(mGR.mBall.x>mGR.mGuli[j].x){mGR.mGuli[j].vx =mGR.mRand.nextFloat()*0.05f;}
			    	else {mGR.mGuli[j].vx =-mGR.mRand.nextFloat()*0.05f;}
			    }
				}
					
					 
				  }
			}

			// In image 2, standing pins rise with the hanger (y -= vy, with vy negative) until one
			// reaches 0.7, which starts image 3.
			if(mGR.mHengar.Img==2){
				if(mGR.mGuli[i].isTuch==0)
					if(mGR.mGuli[i].y <0.7)
					mGR.mGuli[i].y -=mGR.mHengar.vy;
		        else
					mGR.mHengar.Img=3;
			}

			// Image 6 lowers the standing pins until one is at or below 0.25. Image 7 then starts:
			// the ball is placed at y -0.8, ready to grab, the standing pins are set at mGR.rackY,
			// and the game-over check runs.
			if(mGR.mHengar.Img==6)
			{
				if(mGR.mGuli[i].isTuch==0)
				if(mGR.mGuli[i].y>0.25)
				{

					mGR.mGuli[i].y +=mGR.mHengar.vy;
					}else { mGR.mHengar.Img=7;mGR.mBall.set(0,-0.8f,0,0); for(int j=0;j<mGR.mGuli.length;j++){  if(mGR.mGuli[j].isTuch==0){mGR.guliSet(mGR.rackY,j);}}
				
					// The game ends after roll 20 when no bonus roll was earned, or after roll 21.
					// The stored best, key mHScore in preferences file X, changes only when
					// mBScore[30] beats it.
					if((through==20&&!bonus)||through==21)
					{
    					SharedPreferences prefs = mGR.mContext.getSharedPreferences("X", 0);
						SharedPreferences.Editor editor = prefs.edit();
						if( mGR.mHScore < mGR.mBScore[30]){ mGR.mHScore =mGR.mBScore[30]; editor.putInt("mHScore", mGR.mHScore);editor.commit();}
				
						M.GameScreen = 4;}
				}			
			
			}

			// Image 4 gives knocked pins that are not flying back an isTuch of 20, which hides
			// them at y -11, and moves those still above 0.2.
			if(mGR.mHengar.Img==4) 
				if(mGR.mGuli[i].isTuch!=0&&mGR.mGuli[i].isGoback==0)
				{
					mGR.mGuli[i].isTuch=20;			
					if(mGR.mGuli[i].y> 0.2f)
					mGR.mGuli[i].y -=mGR.mHengar.vy;
				else
					mGR.mHengar.Img=5; 
				}

			// Image 5 turns every knocked pin into a returning pin and moves it at the hanger's
			// speed.
			if(mGR.mHengar.Img==5)
			{
		       if(mGR.mGuli[i].isTuch!=0)
				{
					mGR.mGuli[i].isGoback=1;
					mGR.mGuli[i].y +=mGR.mHengar.vy;
				}
			}

			// isTuch values 1 to 4 step up every second frame until 5, serving as the animation
			// frame. A pin moves while above y 0.25 and before its count runs out, and returning
			// pins always move. It slides sideways only inside x of ±0.2, and its vy drops by
			// 0.002 per frame. An isTuch of 20 or more parks the pin off screen.
			if(mGR.mGuli[i].isTuch>0)
			{   if(mGR.mGuli[i].isTuch<20)
				{
					if(mGR.mGuli[i].isTuch<5&&count%2==0){mGR.mGuli[i].isTuch++;}
					if((mGR.mGuli[i].y>0.25f&&mGR.mGuli[i].isTuch<mGR.mGuli[i].count)||mGR.mGuli[i].isGoback==1) 
					mGR.mGuli[i].y +=mGR.mGuli[i].vy; 
					if((mGR.mGuli[i].x >-0.2f&&mGR.mGuli[i].x <0.2f&&mGR.mGuli[i].isTuch<mGR.mGuli[i].count))
					mGR.mGuli[i].x +=mGR.mGuli[i].vx; else {mGR.mGuli[i].isStop=1;}
					mGR.mGuli[i].vy-=0.002f;
				}
				else {mGR.mGuli[i].y = -11;}
			}


		}



		// Hanger path by image: 1 descends to 0.45, 2 rises past 0.8, 3 descends to 0.35, and 4
		// and 5 rise past 0.8. Image 6 descends until the per-pin pass switches it to 7, and 7
		// rises past 0.8 to image 0, which is idle.
		if(mGR.mHengar.Img==2){
			mGR.mHengar.y -=mGR.mHengar.vy;
			if(mGR.mHengar.y>0.8)
				mGR.mHengar.Img=3;
		}

		if(mGR.mHengar.Img==4||mGR.mHengar.Img==5||mGR.mHengar.Img==7){
			mGR.mHengar.y -=mGR.mHengar.vy;
			if(mGR.mHengar.y>0.8)

			{if(mGR.mHengar.Img==7){mGR.mHengar.Img=0;}
			else if(mGR.mHengar.Img==4){mGR.mHengar.Img=5;}
			else{mGR.mHengar.Img=6;
			// When image 5 ends, a full rack is set at y 0.70 after a frame's second roll or a
			// strike; after a first roll the remaining pins stay. strike is cleared here, which
			// also ends its popup.
			if(through%2==0||strike)
			for(int j=0;j<mGR.mGuli.length;j++){mGR.guliSet(0.70f,j);
			}
			strike=false;}
			}
		}
		if(mGR.mHengar.Img==1) 
			if(mGR.mHengar.y>0.45) 
				mGR.mHengar.y +=mGR.mHengar.vy;
			else
				mGR.mHengar.Img=2;
		if(mGR.mHengar.Img==3)
			if(mGR.mHengar.y>0.35)
				mGR.mHengar.y +=mGR.mHengar.vy;
			else
				mGR.mHengar.Img=4;
		if(mGR.mHengar.Img==6)
			mGR.mHengar.y +=mGR.mHengar.vy;

		// gutter edges on both sides of the lane
		if(LineCircleIntersection (-1, -0.9f,-0.3,0.2f,mGR.mBall.x,mGR.mBall.y,0.1f)&&!mGR.mBall.tuch2)
		{mGR.mBall.tuch2=true;mGR.mBall.vx=0.016f;mGR.mBall.vy=0.028f;if(mGR.mBall.y <0.1){mGR.mBall.tuch=true;popupScale=0.1f;}}

		// A line hit is taken once per roll (tuch2) and turns the ball to vx ±0.016 and vy 0.028.
		// It counts as a gutter ball (tuch, no pins) only when the hit is low: below y 0.1 on the
		// left or below 0.0 on the right.
		if(LineCircleIntersection (1, -0.9f,0.3,0.2f,mGR.mBall.x,mGR.mBall.y,0.1f)&&!mGR.mBall.tuch2)			
		{mGR.mBall.tuch2=true;mGR.mBall.vx=-0.016f;mGR.mBall.vy=0.028f;if(mGR.mBall.y <0.0f)
		{mGR.mBall.tuch=true;popupScale=0.1f;
		}}

		// Position advances after all the checks, so those checks used the position from the end
		// of the last frame.
		mGR.mBall.x+=mGR.mBall.vx;
		mGR.mBall.y+=mGR.mBall.vy;
		


	}

	/**
	 * Draw order gives depth: falling pins and a returning ball are drawn under the floor, a
	 * gutter ball between the floor's two layers, and standing pins, hanger and rolling ball above
	 * it.
	 */
	void DrawGamePlay(GL10 gl)
	{

		// t scales the ball with its distance down the lane: y -0.8 gives 0.9 and y 0.3 gives
		// 0.35.
		double t= Math.abs(-1+mGR.mBall.y)/2;
		for(int i=0;i<mGR.mGuli.length;i++)
			if(mGR.mGuli[i].isTuch>0&&mGR.mGuli[i].vy<0)
				mGR.mTex_GTuch[mGR.mGuli[i].BallNo%mGR.mTex_GTuch.length][(mGR.mGuli[i].isTuch-1)%5].drawPos(gl, mGR.mGuli[i].x, mGR.mGuli[i].y);

		if(mGR.mBall.vy<0){
			mGR.mTex_Ballshadow.drawScal(gl, t, mGR.mBall.x, mGR.mBall.y);
			mGR.mTex_bowl[0].drawScal(gl, t,mGR.mBall.x, mGR.mBall.y); }

		
		mGR.mTex_Floor[0].drawPos(gl, 0.0,-0.28f);
		if(mGR.mBall.tuch){
			mGR.mTex_Ballshadow.drawScal(gl, t, mGR.mBall.x, mGR.mBall.y);
			mGR.mTex_bowl[0].drawScal(gl, t,mGR.mBall.x, mGR.mBall.y);	}
		mGR.mTex_Floor[1].drawPos(gl, 0.0,-0.28f);


		// Tumbling pins that are not returning switch texture set each frame while falling and not
		// stopped, except on the paused screen. Standing pins get a shadow except while the hanger
		// carries them in images 2 and 6.
		for(int i=0;i<mGR.mGuli.length;i++)
		{
			if(mGR.mGuli[i].isTuch>0)
			{
				if(mGR.mGuli[i].isGoback==0){
                     if(mGR.mGuli[i].vy<=0&&mGR.mGuli[i].isStop==0&&M.GameScreen!=7)
                    	 mGR.mGuli[i].BallNo+=1;
				}
				
			}else if(mGR.mHengar.Img!=2&&mGR.mHengar.Img!=6)
				mGR.mTex_PinShadow.drawPos(gl, mGR.mGuli[i].x, mGR.mGuli[i].y-mGR.mTex_Guli.Height());
		}

		for(int i=0;i<mGR.mGuli.length;i++)
		{
			if(mGR.mGuli[i].isTuch>0)
			{		
				if(mGR.mGuli[i].isGoback==0&&mGR.mGuli[i].vy<=0)
					mGR.mTex_GTuch[mGR.mGuli[i].BallNo%mGR.mTex_GTuch.length][(mGR.mGuli[i].isTuch-1)%5].drawPos(gl, mGR.mGuli[i].x, mGR.mGuli[i].y);
			}
			else{ mGR.mTex_Guli.drawPos(gl, mGR.mGuli[i].x, mGR.mGuli[i].y); }
		}
		mGR.mTex_Hanger[0].drawPos(gl, mGR.mHengar.x, mGR.mHengar.y);
		
		mGR.mTex_Pinboard.drawPos(gl, -0.75, 0.25);
		// Mini pinboard: one marker per standing pin, with indices 0-3, 4-6, 7-8 and 9 laid out in
		// rows of 4, 3, 2 and 1.
		for(int i=0;i<mGR.mGuli.length;i++)
			if(mGR.mGuli[i].isTuch==0){
				
				switch(i){
				case 0: mGR.mTex_pin.drawPos(gl, -0.9, 0.31); break;
				case 1: mGR.mTex_pin.drawPos(gl, -0.8, 0.31); break;
				case 2: mGR.mTex_pin.drawPos(gl, -0.7, 0.31); break;
				case 3: mGR.mTex_pin.drawPos(gl, -0.6, 0.31); break;	
							
				case 4: mGR.mTex_pin.drawPos(gl, -0.85, 0.27); break;
				case 5: mGR.mTex_pin.drawPos(gl, -0.75, 0.27); break;	
				case 6: mGR.mTex_pin.drawPos(gl, -0.65, 0.27); break;
				
				case 7: mGR.mTex_pin.drawPos(gl, -0.8, 0.24); break;
				case 8: mGR.mTex_pin.drawPos(gl, -0.7, 0.24); break;
				
				case 9: mGR.mTex_pin.drawPos(gl, -0.75, 0.21); break;
				
				}	
			}

		mGR.mTex_ScoreBoard.drawPos(gl, 0.0, 0.725);	

		mGR.mTex_Banner.drawPos(gl, 0.0, 0.88f);

             
			 // A ball rolling up the lane cycles mTex_bowl by count; a ball at rest (vy 0) shows
			 // the first frame.
			 if(mGR.mBall.vy>=0&&!mGR.mBall.tuch){
				mGR.mTex_Ballshadow.drawScal(gl, t, mGR.mBall.x, mGR.mBall.y-(0.13*t));
				if(mGR.mBall.vy!=0){
			mGR.mTex_bowl[count%mGR.mTex_bowl.length].drawScal(gl, t,mGR.mBall.x, mGR.mBall.y);}
			else {mGR.mTex_bowl[0].drawScal(gl, t,mGR.mBall.x, mGR.mBall.y);}}

		float dy=0.021f;
		// Negative slots are empty and skipped. Slots 0-9 and 10-20 show rolls, and 21-25 and
		// 26-30 show frame totals; a spare's roll slot holds 11, not a pin count.
		for(int i=0;i<10;i++){

			if(mGR.mBScore[i]>=0)  mGR.drawNumber(gl,  mGR.mBScore[i] ,i*0.20f+-0.94f, 0.71f+dy,true); 
			if(mGR.mBScore[i+10]>=0){ if(i<8){mGR.drawNumber(gl,  mGR.mBScore[i+10] ,i*0.20f+-0.93f, 0.550f+dy,true);} else {mGR.drawNumber(gl,  mGR.mBScore[i+10] ,i*0.14f+-0.46f, 0.550f+dy,true);}}

			if(mGR.mBScore[i+21]>=0){ if(i<5){mGR.drawNumber(gl,  mGR.mBScore[i+21] ,i*0.40f+-0.81f, 0.64f+dy,false);}if(i>=5){mGR.drawNumber(gl,  mGR.mBScore[i+21] ,i*0.40f+-2.81f, 0.475f+dy,false);}}

		}

		if(mGR.mBScore[20]>=0)mGR.drawNumber(gl,  mGR.mBScore[20] ,0.92f, 0.550f+dy,true);
        
		// Collapsed (Img 0), the settings icon shows only on screen 3. Expanded, the panel slides
		// left by vx each frame until x is at most 0.02, and the sound-off mark is drawn over the
		// sound button.
		if(mGR.mSetting.Img == 0)
		{
			if(M.GameScreen == 3){mGR.mTex_FloorIcon[0].drawPos(gl, mGR.mSetting.x, mGR.mSetting.y);}
            }
		else
		{
			mGR.mTex_FloorIcon[1].drawPos(gl, mGR.mSetting.x, mGR.mSetting.y); 
			if(!M.soundOn)
			mGR.mTex_FloorIcon[2].drawPos(gl, mGR.mSetting.x+0.75f, mGR.mSetting.y);
			if(mGR.mSetting.x > 0.02) mGR.mSetting.x += mGR.mSetting.vx;
		}
		

		// Each popup grows from 0.1 by 0.05 per frame, for about 18 frames; the spare popup also
		// stops once count reaches 50.
		if(strike){if(popupScale<1){popupScale+=0.05f;}mGR.mTex_Strike.drawScal(gl, popupScale, 0.0, 0.0);} 
		if(spare&&count<50){if(popupScale<1){popupScale+=0.05f;}mGR.mTex_Spare.drawScal(gl, popupScale, 0.0, 0.0);} 

		if(mGR.mBall.tuch){if(popupScale<1){popupScale+=0.05f;}mGR.mTex_Gutter.drawScal(gl,  popupScale, 0.0, 0.0);}

		// count also advances here while gameLogic is skipped below, so the lane freezes but the
		// prompt keeps blinking.
		if(M.GameScreen==7){
			count++;
		    if(count%10==0){Scount++;}
		mGR.mTex_Start[Scount%2].drawPos(gl, 0,-0.5);
		
		}else {
			mGR.mTex_Pause.drawPos(gl, -0.9f, -0.9f);
			mGR.mTex_Back.drawPos(gl, 0.9f,-0.9f);
		}

		if(M.GameScreen == 9)
			mGR.mTex_About.drawPos(gl, 0.0,-1.0f+mGR.mTex_About.Height()/2);

		if(M.GameScreen == 6)
			mGR.mTex_Help.drawPos(gl, 0.0,-1.0f+mGR.mTex_Help.Height()/2);


		if(M.GameScreen == 5)
		{ 
		// Centres the score. Example: with 3 digits and a font width of 0.04, singleLetterWidth is
		// 0.06 and the text starts at x 0.14.
		String str1t =mGR.mHScore+"";
		float singleLetterWidth = (str1t.length() * mGR.mTex_Font[0].width())/2;
			mGR.mTex_Option.drawPos(gl, 0.0,-1.0f+mGR.mTex_Option.Height()/2);
		mGR.drawNumber(gl, mGR.mHScore, 0.17f-singleLetterWidth/2, -0.64f, false);
		}

		if(M.GameScreen == 4)
		{ 
		String str1t =mGR.mBScore[30]+"";
		float singleLetterWidth = (str1t.length() * mGR.mTex_Font[0].width())/2;
		mGR.mTex_Option.drawPos(gl, 0.0,-1.0f+mGR.mTex_Option.Height()/2);
		mGR.drawNumber(gl, mGR.mBScore[30], 0.17f-singleLetterWidth/2, -0.68f, false);
		mGR.mTex_Back.drawPos(gl, 0.9f,-0.9f);
		}

		switch(mGR.mSel)
		{
		case 3: mGR.mTex_Select.drawPos(gl, mGR.mSetting.x-0.75f, mGR.mSetting.y); break;
		case 4: mGR.mTex_Select.drawPos(gl, mGR.mSetting.x-0.45f, mGR.mSetting.y); break;
		case 5: mGR.mTex_Select.drawPos(gl, mGR.mSetting.x-0.1f, mGR.mSetting.y); break;
		case 6 : mGR.mTex_Select.drawPos(gl, mGR.mSetting.x+0.20f, mGR.mSetting.y); break;
		case 7: mGR.mTex_Select.drawPos(gl, mGR.mSetting.x+0.45f, mGR.mSetting.y); break;
		case 8 : mGR.mTex_Select.drawPos(gl, mGR.mSetting.x+0.75f, mGR.mSetting.y); break;
		case 10: mGR.mTex_Select.drawPos(gl, 0.9f, -0.9f); break;
		case 11: mGR.mTex_Select.drawPos(gl, 0.6f, -0.66f); break;
		case 12 : mGR.mTex_Select.drawPos(gl, 0.15f, -0.67f); break;	
                     
		case 13:
		case 15: mGR.mTex_Select.drawPos(gl, 0.9f, -0.9f); break;	
		case 14: mGR.mTex_Select.drawPos(gl, -0.9f, -0.9f); break;	
		case 21: mGR.mTex_Select.drawPos(gl, -0.0f, -0.5f); break;	
		
		default:break;
		}

		DrawAnimation(gl);
		// gameLogic advances one step per rendered frame, and it also keeps running behind the
		// about, help, high-score and game-over overlays.
		if(M.GameScreen != 7)
			gameLogic();
	}

	/**
	 * Button hit tests come first. Only when no button is under the finger does the touch aim or
	 * throw the ball.
	 */
	boolean HandleGame(MotionEvent event)
	{
		int last = mGR.mSel;
		mGR.mSel=0;

		if(mGR.mSetting.Img == 0)
		{if(CircRectsOverlap(mGR.mSetting.x, mGR.mSetting.y, mGR.mTex_Select.width()/2, mGR.mTex_Select.Height()/2, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f))
		{mGR.mSel=2;
		if(last!=mGR.mSel){mGR.starReset(mGR.mSetting.x, mGR.mSetting.y);}
		}
		}else 
		{
		// The expanded panel has six buttons, at offsets -0.75, -0.45, -0.1, +0.2, +0.45 and +0.75
		// from mSetting.x.
		if(CircRectsOverlap(mGR.mSetting.x-0.75f, mGR.mSetting.y, mGR.mTex_Select.width()/4, mGR.mTex_Select.Height()/4, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f))
		{mGR.mSel=3;if(last!=mGR.mSel){mGR.starReset(mGR.mSetting.x-0.75f, mGR.mSetting.y);}}

		if(CircRectsOverlap(mGR.mSetting.x-0.45f, mGR.mSetting.y, mGR.mTex_Select.width()/4, mGR.mTex_Select.Height()/4, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f))
		{mGR.mSel=4; 	if(last!=mGR.mSel){mGR.starReset(mGR.mSetting.x-0.45f, mGR.mSetting.y);}}

		if(CircRectsOverlap(mGR.mSetting.x-0.1f, mGR.mSetting.y, mGR.mTex_Select.width()/4, mGR.mTex_Select.Height()/4, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f))
		{mGR.mSel=5;if(last!=mGR.mSel){mGR.starReset(mGR.mSetting.x-0.1f, mGR.mSetting.y);}}

		if(CircRectsOverlap(mGR.mSetting.x+0.20f, mGR.mSetting.y, mGR.mTex_Select.width()/4, mGR.mTex_Select.Height()/4, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f))
		{mGR.mSel=6;if(last!=mGR.mSel){mGR.starReset(mGR.mSetting.x+0.20f, mGR.mSetting.y);}}
			
		if(CircRectsOverlap(mGR.mSetting.x+0.45f, mGR.mSetting.y, mGR.mTex_Select.width()/4, mGR.mTex_Select.Height()/4, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f))
		{mGR.mSel=7;if(last!=mGR.mSel){mGR.starReset(mGR.mSetting.x+0.45f, mGR.mSetting.y);}}
		
		if(CircRectsOverlap(mGR.mSetting.x+0.75f, mGR.mSetting.y, mGR.mTex_Select.width()/4, mGR.mTex_Select.Height()/4, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f))
		{mGR.mSel=8;if(last!=mGR.mSel){mGR.starReset(mGR.mSetting.x+0.75f, mGR.mSetting.y);}}
		}

		if(CircRectsOverlap(-0.9f, -0.9f, mGR.mTex_Select.width()/4, mGR.mTex_Select.Height()/4, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f))
		{mGR.mSel=14;if(last!=mGR.mSel){mGR.starReset(-0.9f, -0.9f);}}

		if(CircRectsOverlap(0.9f, -0.9f, mGR.mTex_Select.width()/4, mGR.mTex_Select.Height()/4, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f))
		{mGR.mSel=15;if(last!=mGR.mSel){mGR.starReset(0.9f, -0.9f);}}
			
		if(CircRectsOverlap(0.0f, 0.88f, mGR.mTex_Banner.width()/4, mGR.mTex_Banner.Height()/4, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.01f))
		{mGR.mSel=16;if(last!=mGR.mSel){mGR.starReset(0.0f, 0.88f);}}
		 			
		if( event.getAction() == MotionEvent.ACTION_UP)
		{
			switch(mGR.mSel)
			{

			// The panel starts at x 2.0 and moves by -0.05 per frame, so DrawGamePlay stops it
			// after 40 frames at x 0.0.
			case 2:
				mGR.mSetting.vx=-0.05f;
				mGR.mSetting.x=2.0f;
				mGR.mSetting.Img=1;
				break;
			case 3: M.GameScreen = 9;break;
			case 4: M.GameScreen = 6;break;
			case 5:
				Intent intent1 = new Intent(Intent.ACTION_VIEW);
				intent1.setData(Uri.parse(M.GoogleUrl + this.getClass().getPackage().getName()));
				mGR.mContext.startActivity(intent1);
				break;
			case 6:   
				Intent moreIntent = new Intent(Intent.ACTION_VIEW);
                moreIntent.setData(Uri.parse("https://play.google.com/store/search?q=examplestudio&c=apps"));
                 mGR.mContext.startActivity(moreIntent);
                 break;
			case 7: M.GameScreen = 5;break;
            case 8: 
            	M.soundOn = !M.soundOn;
            	break;
             
			case 14: M.GameScreen = 7; break;
			case 15 : M.GameScreen = 2 ;  break;
			case 16 :  Intent BannerI = new Intent(Intent.ACTION_VIEW);
                             BannerI.setData(Uri.parse(M.GoogleUrl + "com.my.game.ZuluxGame"));
                             mGR.mContext.startActivity(BannerI); 
				break;
			default:

				break;
			}  
			
			// A release on a button returns here, so it never throws the ball. A release elsewhere
			// collapses the panel back to its icon at (0.90, 0.33).
			if(mGR.mSel!=0){mGR.mSel=0; M.play(R.drawable.button); return true;}
			else mGR.mSetting.set(0.90f, 0.33f, 0, 0,0);
		}


		if(mGR.mSel==0)
		{  switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN : 

			// A ball beyond ±0.68 is pulled back to ±0.65 before the grab test.
			if(mGR.mBall.x<-0.68f){
				mGR.mBall.x=-0.65f;
			}

			if(mGR.mBall.x>0.68f){
				mGR.mBall.x=0.65f;
			}


			mGR.mBall.collide =false;
			

			if(CircRectsOverlap(mGR.mBall.x, mGR.mBall.y, mGR.mTex_bowl[0].width()/2, mGR.mTex_bowl[0].Height()/2, screen2worldX(event.getX()), screen2worldY(event.getY()),  0.05f)  )
			{
			mGR.mBall.collide=true;}

						
				
		
			// Only a ball resting in the band y -0.95 to -0.75, where image 7 places it at -0.8,
			// becomes throwable; the y of -1.4 set by ballreset lies outside this band.
			if( mGR.mBall.y< -0.75&&mGR.mBall.y >-0.95){
               mGR.mBall.ballset =false;
			}
			Log.d(mGR.mBall.x+"   "+mGR.mBall.y, mGR.mBall.ballset+"  "+mGR.mBall.collide);
				break;

		case MotionEvent.ACTION_MOVE : 
			
			if(!mGR.mBall.ballset&&mGR.mBall.collide){

				// Dragging moves the ball sideways only while the finger is below y -0.6.
				if(screen2worldY(event.getY())< -0.6f&&mGR.mBall.x>-0.700f&&mGR.mBall.x<0.700f){
					mGR.mBall.x=screen2worldX(event.getX());
					Log.d(mGR.mBall.x+"   "+mGR.mBall.y, mGR.mBall.ballset+"  "+mGR.mBall.collide+"   "+screen2worldY(event.getY()));					
				}

				if(mGR.mBall.x<-0.69f){	mGR.mBall.x=-0.650f;}
				if(mGR.mBall.x>0.69f){	mGR.mBall.x=0.650f;}

			}

			break;
		case MotionEvent.ACTION_UP :		  

             // A throw needs a ready, grabbed ball and a release at least 0.2 above it. GetAngle
             // gives degrees clockwise from straight up, and 22 degrees per unit of x is
             // subtracted, so a ball at x 0.5 turns 11 degrees anticlockwise. Speed is always
             // 0.04: a release straight above the ball gives vy 0.04 and vx 0.
             if(!mGR.mBall.ballset&&mGR.mBall.collide&&mGR.mBall.y < screen2worldY(event.getY())-0.2f)
			{
		    double te = GetAngle(screen2worldX(event.getX()), screen2worldY(event.getY()),  mGR.mBall.x, mGR.mBall.y);
			te = Math.toRadians(te-(22*mGR.mBall.x));
			mGR.mBall.vy=0.04*Math.cos(te);
			mGR.mBall.vx=0.04*Math.sin(te);
			mGR.mHengar.y =1;
			// a mostly sideways swipe does not throw the ball
			if(Math.abs(mGR.mBall.vx)>Math.abs(mGR.mBall.vy)){mGR.mBall.vy=0;mGR.mBall.vx=0;break;}
			else  mGR.mBall.ballset =true;
			  // Only an accepted throw advances through; a refused sideways swipe leaves the ball
			  // ready to throw.
			  through++;
			  M.play(R.drawable.thrw);
			}
          
			break; 

		}
		}
		return true;
	}


	/**
	 * Draws the mAditute texture when there is one, and otherwise the bundled mTex_Ad.
	 */
	void DrawAd(GL10 gl)
	{
		if(mGR.mAditute.mTex_Ad != null)
		mGR.mAditute.mTex_Ad.drawPos(gl, 0, 0);
		else
			mGR.mTex_Ad.drawPos(gl, 0, 0);
		
		if(M.GameScreen == 13 ||M.GameScreen == 14)
		mGR.mTexSkip.drawPos(gl, 0.80f, -0.85f);
		
	}
	void DrawSmallAd(GL10 gl)
	{
		if(mGR.mAditute.mTex_Ad != null)
		mGR.mAditute.mTex_Ad.drawScal(gl, 0.60f, 0.0, 0.10f);
		else
			mGR.mTex_Ad.drawScal(gl, 0.60f, 0.0, 0.10f);
	}
	
	/**
	 * ACTION_DOWN picks the target: 401 for the mAditute ad, otherwise 403 for the bundled one,
	 * with 402 for the skip button overriding both. ACTION_UP then acts on it, since AdSel is kept
	 * between the two events. Skip leads from screen 13 to the start screen and from screen 14 to
	 * mStart.exit().
	 */
	boolean HandleAD(MotionEvent event)
	{
	if(event.getAction() == MotionEvent.ACTION_DOWN)
	{
	mGR.AdSel =0;
	if(mGR.mAditute.mTex_Ad != null && CircRectsOverlap(0, 0, mGR.mAditute.mTex_Ad.width()/2, mGR.mAditute.mTex_Ad.Height()/2, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.051f))
    {mGR.AdSel=401;}
	else if(CircRectsOverlap(0, 0, mGR.mTex_Ad.width()/2, mGR.mTex_Ad.Height()/2, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.051f))
	{mGR.AdSel=403;}
	if(CircRectsOverlap(0.8f, -0.85f, mGR.mTexSkip.width(), mGR.mTexSkip.Height(), screen2worldX(event.getX()), screen2worldY(event.getY()), 0.1f))
    {mGR.AdSel=402;}
	} 

	if(event.getAction() == MotionEvent.ACTION_UP)
	{
	switch(mGR.AdSel)
	{
	case 401: mGR.mAditute.onClick(); break;
	case 402: 
	if(M.GameScreen ==13 ){M.GameScreen = 2;}
	if(M.GameScreen ==14 ){ mGR.mStart.exit();}
	
	break;
	case 403: 
	Intent intent = new Intent(Intent.ACTION_VIEW);
	intent.setData(Uri.parse(M.GoogleUrl+"com.elridor.game.RingPilot"));
	mGR.mContext.startActivity(intent);	
	break;
	}
	}
	
	return true;
	}

	/**
	 * Works like HandleAD but with hit boxes halved, to match the 0.6-scale ad drawn by
	 * DrawSmallAd. Skip changes nothing here, because screens 13 and 14 are not routed to this
	 * method.
	 */
	boolean HandleSmallAD(MotionEvent event)
	{
	if(event.getAction() == MotionEvent.ACTION_DOWN)
	{
	mGR.AdSel =0;
	if(mGR.mAditute.mTex_Ad != null &&CircRectsOverlap(0, 0.1f, mGR.mAditute.mTex_Ad.width()/4, mGR.mAditute.mTex_Ad.Height()/4, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.051f))
    {mGR.AdSel=401;}
	else if(CircRectsOverlap(0, 0, mGR.mTex_Ad.width()/4, mGR.mTex_Ad.Height()/4, screen2worldX(event.getX()), screen2worldY(event.getY()), 0.051f))
	{mGR.AdSel=403;}
	if(CircRectsOverlap(0.8f, -0.85f, mGR.mTexSkip.width(), mGR.mTexSkip.Height(), screen2worldX(event.getX()), screen2worldY(event.getY()), 0.1f))
    {mGR.AdSel=402;}
	} 

	if(event.getAction() == MotionEvent.ACTION_UP)
	{
	switch(mGR.AdSel)
	{
	case 401: mGR.mAditute.onClick(); break;
	case 402: 
	if(M.GameScreen ==13 ){M.GameScreen = 2;}
	if(M.GameScreen ==14 ){ mGR.mStart.exit();}
	
	break;
	case 403: 
		Intent intent = new Intent(Intent.ACTION_VIEW);
		     intent.setData(Uri.parse(M.GoogleUrl+"com.elridor.game.RingPilot"));
		         mGR.mContext.startActivity(intent);	
	break;
	}
	}
	
	return true;
	}
	
	/**
	 * The circle is treated as a square: the point must lie in the rectangle (half-extents CRDX,
	 * CRDY) grown by radius on every side. Example: a box at 0 with half-width 0.1 and radius 0.01
	 * accepts a centre at x 0.105, since 0.105 ≤ 0.11.
	 */
	boolean CircRectsOverlap(double CRX  , double CRY  , double CRDX , double CRDY, double centerX, double centerY, double radius)
	{   
		if(Math.abs(centerX - CRX) <=(CRDX + radius) && Math.abs(centerY - CRY) <=(CRDY + radius))
			return true;
		else return false;
	}

	/**
	 * Maps pixels to world x: 0 becomes -1 and ScreenWidth becomes 1. On a 480-wide screen, x 360
	 * gives 0.5.
	 */
	float screen2worldX(float a)
	{
		return 2*((a/M.ScreenWidth )-0.5f);
	}  
	/**
	 * Y is flipped so that up is positive: on an 800-high screen, y 200 gives 0.5.
	 */
	float screen2worldY(float a)
	{
		return -2*((a/M.ScreenHeight )-0.5f);
	}



	/**
	 * Draws digits left to right, one font width apart. A character with no font texture, such as
	 * a minus sign, is skipped but keeps its place, so -5 draws its 5 one width to the right.
	 */
	void drawNumber(GL10 gl, int no, float x, float y)
	{
		float width = mGR.mTex_Font[0].width();
		String strs = ""+no;
		int k = 0;
		for(int i=0;i<strs.length();i++)
		{
			k = strs.charAt(i)-48;
			if(k>=0&&k<mGR.mTex_Font.length)
			mGR.mTex_Font[k].drawPos(gl, i*width+x, y);
		}	

	}

	/**
	 * Returns degrees clockwise from straight up, from the start point to (x1, y1). Example: a
	 * point 1 right and 1 above gives 45, and 1 right and 1 below gives 135. A zero divisor leaves
	 * the result at 0, for example a point level with and left of the start.
	 */
	public double GetAngle(double x1, double y1,  double start_x, double start_y) 
	{
		double angle = 0;
		double qx=0, qy=0;
		if(x1>start_x)
			qx=1;
		else
			qx=0;
		if(y1>start_y)
			qy=1;
		else
			qy=0;
		double p,b;
		if(qx==1&&qy==1)
		{
			p=( x1 - start_x);
			b=(start_y - y1);
			if(p<0 ){p= p * (-1);}
			if(b<0 ){b= b * (-1);}
			if(b!=0) 
				angle =  Math.toDegrees(Math.atan( p / b));
		} 
		else if(qx==0&&qy==1) 
		{ 
			p=(start_y - y1);
			b=(start_x - x1); 
			if(p<0) {p= p * (-1);}
			if(b<0) {b= b * (-1);}
			if(b!=0) 
				angle = Math.toDegrees(Math.atan(p/b)) + 270; 
		}
		else if(qx==0&&qy==0)
		{
			b=(y1 - start_y); 
			p= (start_x - x1); 
			if(p<0) {p= p * (-1);}
			if(b<0) {b= b * (-1);}
			if(b!=0) 
				angle =  Math.toDegrees(Math.atan(p /b)) + 180; 
		}
		else if(qx==1&&qy==0) 
		{
			b=( x1 - start_x);
			p=(y1 - start_y);
			if(p<0) {p= p * (-1);}
			if(b<0) {b= b * (-1);}
			if(b!=0)
				angle =  Math.toDegrees(Math.atan(p /b)) + 90; 
		} 
		return angle;
	}


	/**
	 * The whole line through A and B is used, not only the segment between them. Example on the
	 * left gutter line: the ball at (-0.55, -0.35) is 0.084 away and hits with R 0.1, while at
	 * (-0.5, -0.35) it is 0.127 away and misses.
	 */
	boolean LineCircleIntersection(double Ax, double Ay, double Bx, double By, double Cx, double Cy, double R)
	{
		boolean intersection=false;
		double LAB, Dy, dd;
		LAB = Math.sqrt ( (Bx-Ax)*(Bx-Ax) + (By-Ay)*(By-Ay) );

		dd = ( (Bx-Ax)*(Ay-Cy) - (By-Ay)*(Ax-Cx) );
		// distance from the circle centre to the line through A and B
		Dy = Math.abs (  dd/LAB );

		if (Dy < R)
		{
			intersection = true;
		}
		else
		{
			intersection = false;
		}

		return (intersection);
	}

}
