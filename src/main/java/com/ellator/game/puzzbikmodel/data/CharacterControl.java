/*
 * Drives one on-screen character frame by frame: its position and movement, shake offsets, timed
 * states, face changes and animation ticks. Init sets a base position from a given point plus a
 * per-character offset from CharacterManager. It then resets the state, motion and cloth, face and
 * move pattern. After that, CharControl is called once per frame to advance every timer and move.
 * Each timer (moveTick, shake_time, stateTick, faceTick, aniTick) counts down and falls back to a
 * default when it runs out. Face, cloth and motion changes are pushed into CharacterManager.womans
 * at index charThema.
 */
package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.game.puzzle.GameMain;
import com.ellator.game.puzzbikmodel.lib.ClbMath;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.stVector2;

public class CharacterControl
{
	/**
	 * Accepted states are 0 to CHAR_STATE_MAXNUM - 1; ChangeCharState ignores anything else.
	 */
	public static final byte CHAR_STATE_NORMAL			= 0;
	public static final byte CHAR_STATE_SHAKE_VIRT		= 1;
	public static final byte CHAR_STATE_SHAKE_HORZ		= 2;
	public static final byte CHAR_STATE_BREAST_ANI		= 3;
	public static final byte CHAR_STATE_MAXNUM			= 4;
	
	public static final byte MOVE_PATTERN_NONE			= 0;
	public static final byte MOVE_PATTERN_RETURN_BASE	= 1;
	public static final byte MOVE_PATTERN_TARGET		= 2;
	public static final byte MOVE_PATTERN_BETWEEN		= 3;
	public static final byte MOVE_PATTERN_MAXNUM		= 4;
	
	public int charThema;
	/**
	 * Home position, equal to the given base point plus the per-character offset; RETURN_BASE and
	 * step 2 of BETWEEN walk back here.
	 */
	public int charBaseX,charBaseY;
	public int charX,charY;
	public int offsetX,offsetY;
	public int magnify;
	/**
	 * stateTick counts frames down to a return to NORMAL; 0 means the state never times out.
	 */
	public int state,stateParam,stateTick;
	public int stateParam2,stateParam3,stateParam4;
	public int motion, cloth, face, faceTick;
	public int actionValue;
	public PixelOp char_pixel;
	public int shake_x,shake_y;
	public boolean bAni;
	public int aniTick;
	public int shake_time,shake_gap,shake_cur_gap,shake_inc_x,shake_inc_y;
	/**
	 * moveParam is the state entered on arrival (only if above 0) and moveParam2 is its duration.
	 * moveParam3/4 are the target, and moveParam5 is the hold length for step 1 of BETWEEN.
	 * moveStep is the BETWEEN phase, and moveTick counts frames since the pattern or step was last
	 * set.
	 */
	public int movePattern,moveParam,moveParam2,moveParam3,moveParam4,moveParam5,moveStep,moveTick;
	/**
	 * Held only in the form packed by ClbUtil.PackValueCipher with Applet.testValue; read and
	 * write it through GetStrip and SetStrip.
	 */
	private int strip;
	
	public int GetStrip()
	{
		return ClbUtil.GetUnpackValueCipher( Applet.testValue, strip );
	}
	public void SetStrip( int strip )
	{
		this.strip = ClbUtil.PackValueCipher( Applet.testValue, strip );
	}
	
	
	public CharacterControl()
	{
		char_pixel = new PixelOp();
	}
	
	/**
	 * Resets only motion, cloth and animation; position, state and face keep their values, unlike
	 * Init.
	 */
	public void Initialize()
	 {
		motion = -1;
		cloth = -1;
		bAni = false;
		aniTick = 0;
	 }
	 
	public void Init( int charThema)
	{
		Init( charThema,100 );
	}
	
	public void Init( int charThema,int magnify )
	{
		// A charThema outside 0..39 returns at once and leaves every field unchanged.
		if ( charThema < 0 || charThema >= 40 )return;
		
		// The theme manager's strip for this character is clamped to 0..STRIP_MAX and used as the
		// cloth, with motion 0.
		int a_strip = Applet.themaManager.GetStripByPos( charThema );
		
		if ( a_strip < 0 )
			a_strip = 0;
		else if ( a_strip >= ThemaManager.STRIP_MAX )
			a_strip = ThemaManager.STRIP_MAX;
		
		Init( charThema, 0, a_strip, magnify, false );
	}
	
	public void Init( int charThema, int motion, int cloth, int magnify, boolean bFixFace )
	{
		// The base point defaults to Graph.lcd_cw, Graph.lcd_h.
		Init( charThema, Graph.lcd_cw, Graph.lcd_h, motion, cloth, magnify, bFixFace );
	}
	
	public void Init( int charThema, int basePosX, int basePosY, int magnify )
	{
		if ( charThema < 0 || charThema >= 40 )return;
		
		int a_strip = Applet.themaManager.GetStripByPos( charThema );
		
		if ( a_strip < 0 )
			a_strip = 0;
		else if ( a_strip >= ThemaManager.STRIP_MAX )
			a_strip = ThemaManager.STRIP_MAX;
		
		Init( charThema, basePosX, basePosY, 0, a_strip, magnify, false );
	}
	
	
	
	public void Init( int charThema, int basePosX, int basePosY, int motion, int cloth, int magnify, boolean bFixFace )
	{
		this.charThema = charThema;
		this.magnify = magnify;
		offsetY = offsetX = 0;
		shake_x = shake_y = 0;
		shake_time = 0;
		
		//기준 좌표에 캐릭터별 오프셋을 더함
		charBaseX = basePosX + CharacterManager.CHARACTER_PLAY_OFFSET_X[charThema];
		charBaseY = basePosY + CharacterManager.CHARACTER_PLAY_OFFSET_Y[charThema];

		ChangeCharXY( charBaseX, charBaseY );
		// The NORMAL state calls ChangeCharAni, which re-applies the old cloth field. The next
		// call then applies the requested motion and cloth, so the new cloth is what remains.
		ChangeCharState( CHAR_STATE_NORMAL, 0, 0, 0, 0, 0 );
		
		ChangeCharMotionCloth( motion, cloth, bFixFace, 0 );
		// Face 6 is the default that ChangeCharFace also substitutes for 0 or 7 and above. A tick
		// of 0 never expires, and face 6 has no voice case, so no sound plays.
		ChangeCharFace( 6, 0, true );
		
		SetActionValue( 0 );
		
		SetMovePattern( MOVE_PATTERN_NONE, 0, 0, 0, 0, 0 );
	}
	
	public void CharControl()
	{
		CharControl( charThema );
	}

	public void CharControl( int charThema )
	{
		// Target point for this frame, chosen by the move pattern and step.
		int x,y;
		x = y = 0;

		
		//이동 옵션을 가지고 있다면 다음 위치에 따른 처리
		if( movePattern != MOVE_PATTERN_NONE )
		{
			moveTick++;
			
			switch ( movePattern )
			{
				case MOVE_PATTERN_RETURN_BASE:
					x = charBaseX;
					y = charBaseY;
					break;
					
				case MOVE_PATTERN_TARGET:
					x = moveParam3;
					y = moveParam4;
					break;
					
				case MOVE_PATTERN_BETWEEN:
					
					// BETWEEN phases: 0 heads to the target, 1 holds still (the target is the
					// current position), and 2 returns to base.
					switch ( moveStep )
					{
						case 0:
							x = moveParam3;
							y = moveParam4;
							break;
							
						case 1:
							x = charX;
							y = charY;
							break;
							
						case 2:
							x = charBaseX;
							y = charBaseY;
							break;
					}
					break;
			}
			
			// The snap threshold equals the per-frame step below, so the character lands exactly
			// on the target instead of stepping past it.
			if( ClbMath.Distance2D( charX, charY, x, y ) < 10 )
			{
				charX = x;
				charY = y;
				
				switch ( movePattern )
				{
					case MOVE_PATTERN_RETURN_BASE:
					case MOVE_PATTERN_TARGET:
						// The pattern ends before the follow-up state is applied. moveParam 0 is
						// NORMAL, so it causes no change.
						ChangeMovePattern( MOVE_PATTERN_NONE, 0, 0 );
						
						if ( moveParam > 0 )
						{
							ChangeCharState( moveParam, moveParam2, 0, 0, 0, 0 );
						}
						break;
						
					case MOVE_PATTERN_BETWEEN:
						
						switch ( moveStep )
						{
							case 0:
								// Entering step 1 with moveTick 0 starts the hold timer.
								ChangeMovePattern( MOVE_PATTERN_BETWEEN, 1, 0 );
								break;
								
							case 1:
								// In step 1 the arrival check passes every frame, so moveTick
								// counts the hold. With moveParam5 = 1, moveTick reaches 1 (not >
								// 1) and then 2, so the character holds for two frames.
								if ( moveTick > moveParam5 )
								{
									ChangeMovePattern( MOVE_PATTERN_BETWEEN, 2, 0 );
								}
								break;
							case 2:
								ChangeMovePattern( MOVE_PATTERN_NONE, 0, 0 );
								
								if ( moveParam > 0 )
								{
									ChangeCharState( moveParam, moveParam2, 0, 0, 0, 0 );
								}
								break;
						}
						
						break;
				}
				
				
			}
			else
			{
				// NormalVector2D_fast normalizes vec in place, and UNFIX scales vec * 10 back,
				// giving a step of about 10 toward the target.
				stVector2 vec = new stVector2();
				vec.x = x - charX;
				vec.y = y - charY;
				ClbMath.NormalVector2D_fast( vec );
				charX += cons.UNFIX( vec.x * 10 );
				charY += cons.UNFIX( vec.y * 10 );
			}
		}
		
		{
			//흔들림 관련
			if ( shake_time > 0 )
			{
				// Triangle wave between -gap and +gap. With gap 2, t mod 8 = 0 gives 2, 2 gives 0
				// and 4 gives -2. shake_gap must be above 0 while shake_time is positive, or the
				// modulo divides by zero.
				shake_cur_gap = cons.ABS( shake_gap + shake_gap - shake_time % ( shake_gap * 4 ) ) - shake_gap;
				shake_x = shake_inc_x * shake_cur_gap;
				shake_y = shake_inc_y * shake_cur_gap;
				shake_time--;
				
				if ( shake_time == 0 )
				{
					shake_x = shake_y = 0;
				}
				else if( shake_time < 5 )
				{
					shake_x /= ( 5 - shake_time );
					shake_y /= ( 5 - shake_time );
				}
			}
		}
		
		//액션 관련
		{
			// Counting down before the switch means an expired shake state is already NORMAL here,
			// so the modulo below never sees stateTick 0 from expiry.
			if ( stateTick > 0 )
			{
				if ( --stateTick == 0 )
				{
					ChangeCharState( CHAR_STATE_NORMAL, 0, 0, 0, 0, 0 );
				}
			}
			
			switch ( state )
			{
				case CHAR_STATE_SHAKE_HORZ:
					// For example, stateParam 10, stateParam2 7 and stateTick 5 give |5 - 2| = 3.
					offsetX = cons.ABS( ( stateParam / 2 ) - ( stateParam2 % stateTick ) );
					break;
				case CHAR_STATE_SHAKE_VIRT:
					offsetY = cons.ABS( ( stateParam / 2 ) - ( stateParam2 % stateTick ) );
					break;
			}
			
		}
		
		
		//얼굴관련
		{
			// faceTick moves toward zero from either sign and restores face 6 on reaching it; 0
			// itself never expires.
			if ( faceTick != 0 )
			{
				if ( faceTick > 0 )
					faceTick--;
				else
					faceTick++;
				
				if ( faceTick == 0 )
				{
					ChangeCharFace( 6, 0, true );
				}
			}
		}
		
		
		//액션 관련(atimation)
		{
			// When aniTick expires, ChangeCharAni re-applies the cloth and resets the shared
			// animation tick.
			if ( aniTick > 0 )
			{
				if ( --aniTick == 0 )
				{
					ChangeCharAni( false, 0 );
				}
			}
		}
		
		// Uses the field this.charThema, not the parameter, to advance the shared animation tick.
		if ( CharacterManager.womans[this.charThema].charData != null )
		{
			CharacterManager.womans[this.charThema].charData.tick++;
		}
		
	}
	
	public void SetMovePattern( int movePattern, int moveParam, int moveParam2, int moveParam3, int moveParam4, int moveParam5 )
	{
		SetMovePattern( charThema, movePattern, moveParam, moveParam2, moveParam3, moveParam4, moveParam5 );
	}
	
	/**
	 * Always restarts at step 0 with moveTick 0.
	 */
	public void SetMovePattern
	(
		int charThema,
		int movePattern,
		int moveParam,
		int moveParam2,
		int moveParam3,
		int moveParam4,
		int moveParam5
	)
	{
		this.movePattern = movePattern;
		this.moveParam = moveParam;
		this.moveParam2 = moveParam2;
		this.moveParam3 = moveParam3;
		this.moveParam4 = moveParam4;
		this.moveParam5 = moveParam5;
		moveTick = 0;
		moveStep = 0;
	}
	
	/**
	 * Keeps every moveParam, so BETWEEN can change phase without losing its target or its
	 * follow-up state.
	 */
	public void ChangeMovePattern( int movePattern, int moveStep, int moveTick )
	{
		this.movePattern = movePattern;
		this.moveStep = moveStep;
		this.moveTick = moveTick;
	}
	
	/**
	 * The shake lasts shake_time calls of CharControl, with an amplitude of up to gap *
	 * coefficient on each axis.
	 */
	public void SetShake( int shake_coefficient_x, int shake_coefficient_y, int shake_gap, int shake_time )
	{
		shake_inc_x = shake_coefficient_x;
		shake_inc_y = shake_coefficient_y;
		this.shake_time = shake_time;
		this.shake_gap = cons.ABS( shake_gap );
		this.shake_cur_gap = 0;
		this.shake_x =this.shake_y = 0; 
	}
	
	public void SetActionValue( int actionValue )
	{
		SetActionValue( charThema, actionValue );
	}
	
	public void SetActionValue( int charThema, int actionValue )
	{
		this.actionValue = actionValue;
	}
	
	public void AddActionValue( int actionValue )
	{
		AddActionValue( charThema, actionValue );
	}
	
	public void AddActionValue( int charThema, int actionValue )
	{
		this.actionValue += actionValue;
	}
	
	public void SetActionByScore( int score )
	{
		SetActionByScore( charThema, score );
	}
	
	/**
	 * Below 100 the character changes face only. At 100 to 499 it also plays BREAST_ANI for
	 * score/4 frames (score 200 gives 50). From 500 up it moves to a point below base (500 to 999)
	 * or above it, holds, returns, and then enters moveParam's state.
	 */
	public void SetActionByScore( int charThema, int score )
	{
		if ( score < 100 )
			ChangeCharFace( 1, 20, true );
		else if( score < 500 )
		{
			ChangeCharFace( 1, 30, true );
			ChangeCharState( CharacterControl.CHAR_STATE_BREAST_ANI, score/4, 0, 0, 0, 0 );
		}
		else if( score < 1000 )
		{
			ChangeCharFace( 3, 30, true );
			// moveParam 3 is CHAR_STATE_BREAST_ANI, entered for 40 frames once back at base.
			SetMovePattern( MOVE_PATTERN_BETWEEN, 3, 40, charBaseX, charBaseY + 30 + ClbUtil.Rand( 20 ), 1 );
		}
		else if( score < 5000 )
		{
			ChangeCharFace( 4, 50, true );
			// moveParam 1 is CHAR_STATE_SHAKE_VIRT, entered for 60 frames on return.
			SetMovePattern( MOVE_PATTERN_BETWEEN, 1, 60, charBaseX, charBaseY - 50 - ClbUtil.Rand( 30 ), 1 );
		}
		else
		{
			ChangeCharFace( 5, 80, true );
			SetMovePattern( MOVE_PATTERN_BETWEEN, 1, 100, charBaseX, charBaseY - 80 - ClbUtil.Rand( 30 ), 1 );
		}
	}
	
	public void ChangeCharState( int state, int time, int param1, int param2, int param3, int param4 )
	{
		ChangeCharState( charThema, state, time, param1, param2, param3, param4 );
	}
	
	public void ChangeCharState( int charThema, int state, int time, int param1, int param2, int param3, int param4 )
	{
		// An invalid state returns before any field is touched.
		if ( ( state < 0 ) || ( state >= CHAR_STATE_MAXNUM ) )return;
		
		this.state = state;
		stateTick = time;
		stateParam = param1;
		stateParam2 = param2;
		stateParam3 = param3;
		stateParam4 = param4;
		
		// Non-normal states start the animation with aniTick equal to the state time, so both
		// expire on the same frame.
		switch ( state )
		{
		case CHAR_STATE_NORMAL:
			ChangeCharAni( false, 0 );
			break;
			
		case CHAR_STATE_SHAKE_HORZ:
		case CHAR_STATE_SHAKE_VIRT:
			ChangeCharAni( true, time );
			break;
			
			
		case CHAR_STATE_BREAST_ANI:
			ChangeCharAni( true, time );
			break;
		}
	}
	
	public void ChangeCharFace( int charFace, int tick, boolean bVoice )
	{
		ChangeCharFace( charThema, charFace, tick, bVoice );
	}
	
	/**
	 * A null womans entry returns early. Negative faces pass through unchanged. With bVoice, faces
	 * 1 to 5 play a voice chosen by the character's m_style, and faces 1 and 3 use the same
	 * arguments.
	 */
	public void ChangeCharFace( int charThema, int charFace, int tick, boolean bVoice )
	{
		if ( CharacterManager.womans[charThema] == null ) return;
		if ( charFace == 0 || charFace >= 7 )
			charFace = 6;

		face = charFace;
		
		faceTick = tick;
		
		CharacterManager.womans[charThema].ChangeFace( charFace );
		
		if ( bVoice )
		{
			switch ( charFace )
			{
				case 1:
					GameMain.SetVoiceSound( CharacterManager.womans[charThema].m_style, 0, 0, 0, 0, 0 );
					break;
				case 2:
					GameMain.SetVoiceSound( CharacterManager.womans[charThema].m_style, 1, 0, 0, 0, 0 );
					break;
				case 3:
					GameMain.SetVoiceSound( CharacterManager.womans[charThema].m_style, 0, 0, 0, 0, 0 );
					break;
				case 4:
					GameMain.SetVoiceSound( CharacterManager.womans[charThema].m_style, 1, 1, 0, 0, 0 );
					break;
				case 5:
					GameMain.SetVoiceSound( CharacterManager.womans[charThema].m_style, 1, 2, 0, 0, 0 );
				break;
			}
		}
	}

	public void ChangeCharAni( boolean bSetAni, int tick )
	{
		ChangeCharAni( charThema, bSetAni, tick );
	}
	
	/**
	 * Clears bAni and sets aniTick, then re-applies the stored cloth and resets charData.tick for
	 * this.charThema.
	 */
	public void ChangeCharAni( int charThema, boolean bSetAni, int tick )
	{
		bAni = false;
		aniTick = tick;

		CharacterManager.ChangeCloth( this.charThema, 0 * 4 + cloth );
		
		if ( CharacterManager.womans[this.charThema].charData != null )CharacterManager.womans[this.charThema].charData.tick = 0;
	}
	
	public void ChangeCharMotionCloth( int motion, int cloth, boolean bLimitTime, int aniTick )
	{
		ChangeCharMotionCloth( charThema, motion, cloth, bLimitTime, aniTick );
	}
	
	/**
	 * Applies motion and cloth through CharacterManager, stores them for later cloth
	 * reapplication, and restarts both animation ticks.
	 */
	public void ChangeCharMotionCloth( int charThema, int motion, int cloth, boolean bLimitTime, int aniTick )
	{
		CharacterManager.ChangeMotion( charThema, motion, 0 );
		CharacterManager.ChangeCloth( charThema, 0 + cloth );

		this.motion = motion;
		this.cloth = cloth;
		
		bAni = false;
		this.aniTick = aniTick;
		
		if ( CharacterManager.womans[this.charThema].charData != null )CharacterManager.womans[this.charThema].charData.tick = 0;
	}


	public void ChangeCharXY( int newPosX, int newPosY )
	{
		ChangeCharXY( charThema, newPosX, newPosY );
	}
	
	public void ChangeCharXY( int charThema, int newPosX, int newPosY )
	{
		charX = newPosX;
		charY = newPosY;
	}
	
	public void SetCharXY()
	{
		SetCharXY( charThema );
	}

	/**
	 * Jumps straight to base, unlike MOVE_PATTERN_RETURN_BASE, which walks there 10 units per
	 * frame.
	 */
	public void SetCharXY( int charThema )
	{
		charX = charBaseX;
		charY = charBaseY;
	}
	
	public void AddCharXY( int moveX, int moveY )
	{
		charX += moveX;
		charY += moveY;
	}
	
}
