/*
 * Animates a character portrait through a bitmask of timed states that can overlap, such as shine,
 * expand, shake or a long drop-and-return. Each bit has its own countdown tick and parameter.
 * Update counts the active bits down and clears each one when its tick reaches zero; when no bit
 * is set, it runs a random idle bob. Draw adds up the offset and scale of every active bit, plus
 * the idle and fast-move offsets, and draws the image and the strip.
 */
package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.data.CharacterManager;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.myImage;

public class SceneCharacter {
	public final static int STATE_NORMAL 	  = 0;
	public final static int STATE_SHINE 	  = 1;
	public final static int STATE_EXPAND 	  = 2;
	public final static int STATE_SHRINK 	  = 3;
	public final static int STATE_ROT_SHAKE 	  = 4;
	public final static int STATE_DOWN_MOVE = 5;
	public final static int STATE_SHAKE_X	= 6;
	public final static int STATE_SHAKE_Y	= 7;
	public final static int STATE_MAXNUM = 8;

	public int state;
	/**
	 * Indexed by state id. The tick counts down from GetStateLimitTick, and bit 0 (normal) has no
	 * timer.
	 */
	public int state_tick[] = new int[STATE_MAXNUM];
	public long state_param[] = new long[STATE_MAXNUM];

	public int actionStackCnt;
	
	public int fastMoveY = 0;
	
	public int idleState = 0;
	public int idleSub = 0;
	public int idleMoveY = 0;
	
	
	public void Initialize() {
		ChangeState(STATE_NORMAL, 0);

		actionStackCnt = 0;
		IdleZero();
	}
	
	/**
	 * A kind of zero or less clears every bit, tick and parameter. Any other kind below
	 * STATE_MAXNUM sets its bit and restarts its countdown, so triggering it again while active
	 * restarts it.
	 */
	public void ChangeState(int kind, long param1)
	{
		if (kind<=0) {
			state = STATE_NORMAL;
			ClbUtil.memset(state_tick,0,0,STATE_MAXNUM);
			ClbUtil.memset(state_param,0L,0,STATE_MAXNUM);
		}else if (kind < STATE_MAXNUM) {
			state |= (1<<kind);
			state_tick[kind] = GetStateLimitTick(kind);
			state_param[kind] = param1;
		}
	}
	
	/**
	 * A positive param1 picks expand or down-move, 50% each. Otherwise it picks shake Y (40%),
	 * shake X (40%) or rotate shake (20%), and always adds a shine. actionStackCnt counts every
	 * call.
	 */
	public void ChangeStateByParam(long param1, long param2)
	{
		if (param1 > 0) { 
			if (ClbUtil.Rand(100)<50 ) {
				ChangeState(STATE_EXPAND, 0);
			}else{
				ChangeState(STATE_DOWN_MOVE , 0);
			}
		}else{
			int n = ClbUtil.Rand(100);
			if ( n< 40) {
				ChangeState(STATE_SHAKE_Y, 0);
			}else if (n< 80) {
				ChangeState(STATE_SHAKE_X, 0);
			}else {
				ChangeState(STATE_ROT_SHAKE, 0);
			}
			ChangeState(STATE_SHINE, 0xffff<<16);
		}
		
		actionStackCnt ++;
	}
	
	/**
	 * Returns the masked bit rather than a boolean, for example 4 for STATE_EXPAND, so callers
	 * test it against zero.
	 */
	public int CheckState(int kind)
	{
		return (state & (1<<kind));
	}

	
	public void Update()
	{
		int cnt =0;
		// Starts at 1 because bit 0 stands for the normal state and has no timer.
		for(int i=1;i<STATE_MAXNUM;i++) {
			if ((state & (1<<i)) != 0) {
				cnt++;
				state_tick[i]-- ;
				if (state_tick[i]<=0) {
					state ^= (1<<i);
				}
			}
		}

		// no active state: occasionally start an idle bobbing motion
		if (cnt == 0) {
			// Only when no timed state is active: every 20th tick there is a 50% chance to start
			// or restart a bob, and while a bob is running the start needs a second 50% roll. Any
			// active state cancels the bob.
			if (Applet.tick%20 == 19) {
				if (ClbUtil.Rand(100)<50 && (idleState==0 || ClbUtil.Rand(100)<50) ) {
					idleState = 1;
					if ( ClbUtil.Rand(100)<50) {
						idleSub = 1;
					}else{
						idleSub = 2;
					}
				}
			}
		}else{
			IdleZero();
		}
		
		// idleSub 1 rises to 10 and turns into -1, which returns to 0; 2 and -2 do the same toward
		// -10. At each return to 0 there is a 70% chance to swing to the other side, otherwise the
		// bob stops.
		if (idleState ==1) {
			if (idleSub==1) {
				if (idleMoveY<10) {
					idleMoveY++;
				}else{
					idleSub = -1;
				}
			}else if (idleSub==-1) {
				if (idleMoveY>0) idleMoveY--;
				if (idleMoveY<=0) {
					if(ClbUtil.Rand(100)<70) {
						idleSub = 2;
					}else{
						IdleZero();
					}
				}
			}else if (idleSub==2) {
				if (idleMoveY>-10) {
					idleMoveY--;
				}else{
					idleSub = -2;
				}
			}else if (idleSub==-2) {
				if (idleMoveY<0) idleMoveY++;
				if (idleMoveY>=0) {
					if(ClbUtil.Rand(100)<70) {
						idleSub = 1;
					}else{
						IdleZero();
					}
				}
			}else{
				IdleZero();
			}
		}
		
		
		if (fastMoveY!=0) {
			// Integer decay of 8/9 per tick: 9 becomes 8, then 7, and so on. At 1 the result is 0,
			// so the offset always settles.
			fastMoveY = fastMoveY *8/9;
		}
	}
	
	public void IdleZero()
	{
		idleState = 0;
		idleSub = 0;
		idleMoveY = 0;
	}

	
	public void Draw(myImage img, int cx, int cy)
	{
		int xStart = 0;
		int yStart = 0;
		int scale = 100;

		Applet.gPixelOp.kind = 0;
		for(int i=1;i<STATE_MAXNUM;i++) {
			if ((state & (1<<i)) != 0) {
				switch (i) {
				case STATE_SHINE:
					// Shine rises and falls with the tick: tick 20 gives 0, tick 10 gives 250,
					// tick 9 gives 225 and tick 1 gives 25.
					if (state_tick[i]<10) PixelOp.set(Applet.gPixelOp, 4 ,state_tick[i]*25,state_param[i]);
					else PixelOp.set(Applet.gPixelOp, 4 ,(20-state_tick[i])*25,state_param[i]);
					break;
				case STATE_EXPAND:
					// Expand peaks at tick 5 with scale 110 and returns to 100 at both ends.
					if (state_tick[i]<5) scale += state_tick[i]*2;
					else if (state_tick[i]<10) scale += (10-state_tick[i])*2;
					break;
				case STATE_SHRINK:
					if (state_tick[i]<5) {
						scale -= state_tick[i];
						yStart -= state_tick[i]*7 ;
					}
					else if (state_tick[i]<10) {
						scale -= (10-state_tick[i]);
						yStart -= 40;
					}
					break;
				case STATE_ROT_SHAKE:
					int angle = (cons.ABS(6-state_tick[i]%12) - 3)*2 ;
					yStart -= 30;
					
					angle = angle%360;
					break;
				case STATE_DOWN_MOVE:
					// The 160-tick count lifts the character by 8 pixels per step, peaking at 640
					// at tick 80, then brings it back down.
					int ytotal = (state_tick[i]<80)?state_tick[i]:(160-state_tick[i]);
					yStart -= ytotal*8;
					break;
				case STATE_SHAKE_X:
					// Alternates direction by tick parity with an amplitude of twice the tick, so
					// the shake dies down as the count falls from 15.
					if (state_tick[i]%2==1) xStart += state_tick[i]*2; 
					else xStart -= state_tick[i]*2; 
					break;
				case STATE_SHAKE_Y:
					if (state_tick[i]%2==1) yStart += state_tick[i]*2; 
					else yStart -= state_tick[i]*2; 
					yStart -= 20;
					break;
			}
			}
		}

		// The image is placed with half the offsets, so it moves half as far as the strip, which
		// is drawn next with the full offsets and scale.
		Graph.DrawImage(img, CharacterManager.charControl.charX + (CharacterManager.charControl.shake_x+cx+xStart)/2, Graph.lcd_ch + (CharacterManager.charControl.shake_y + cy + yStart + fastMoveY + idleMoveY)/2,0, 0,0,1,1,0,null);
		CharacterManager.DrawStrip(CharacterManager.curWomanIndex, CharacterManager.charControl.charX + CharacterManager.charControl.shake_x + cx+xStart , CharacterManager.charControl.charY + CharacterManager.charControl.shake_y + cy + yStart + fastMoveY + idleMoveY, scale, Applet.themaManager.GetCurStage()/10, CharacterManager.charControl.bAni, 3, true, Applet.gPixelOp);
	}
	
	/**
	 * Shine lasts 20 ticks, expand and shrink 10, rotate shake 30, both shakes 15 and down-move
	 * 160. Any other id gets 0.
	 */
	public int GetStateLimitTick(int vState)
	{
		int limitTick = 10;
		switch(vState) {
		case STATE_SHINE:
			limitTick = 20; break;
		case STATE_EXPAND: break;
		case STATE_SHRINK: break;
		case STATE_ROT_SHAKE:
			limitTick = 30; break;
		case STATE_SHAKE_X:
		case STATE_SHAKE_Y:
			limitTick = 15; break;
		case STATE_DOWN_MOVE:
			limitTick = 160; break;
		default:
			limitTick = 0; break;
		}
		
		return limitTick;
	}
}
