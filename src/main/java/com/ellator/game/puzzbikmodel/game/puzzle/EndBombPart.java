/*
 * One bomb token with its own per-frame state machine. READY waits, MOVE flies it from the mission
 * star to its board cell, INSTALL and NORMAL show it placed, and BOMB plays sounds, applies its
 * special to the board at tick 10 and returns to NONE after tick 20. EndBomb rolls its kind with
 * Init, assigns a cell with SetIndex, then drives it through ChangeState and Update each frame.
 */
package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.lib.ClbMath;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.stVector2;

public class EndBombPart 
{
	// 
	// ■モードごとの特殊ボムパーツ集
	//
	public static final int STATE_NONE		= 0;
	public static final int STATE_READY		= 1;	// アクテイベート
	public static final int STATE_MOVE		= 2;	// 配置先に移動
	public static final int STATE_INSTALL	= 3;	// 設置
	public static final int STATE_NORMAL	= 4;	// 設置完了
	public static final int STATE_BOMB		= 5;
	
	
	// get/set 関数　自動器
    private int state;
    /**
     * Board cell this part targets; it must be set before ChangeState(STATE_READY) reads it.
     */
    private int index;
    private int special;
	
    /**
     * Frames since the last ChangeState; EndBomb.Paint times its drawing from it.
     */
    public int tick;
    /**
     * Positions are in cons.FIX fixed point; Paint converts them back with cons.UNFIX.
     */
    public stVector2 curvec = new stVector2();
    public stVector2 targetpos = new stVector2();
    /**
     * Step length per frame in MOVE, applied to the normalized direction.
     */
    public int force;
    public int offset_x,offset_y;
    
    public EndBombPart() 
	{
		
	}
	
	public void Init()
	{
		ChangeState(STATE_NONE);
		
		// A roll below 40 gives horizontal, below 80 vertical, below 90 cross, and anything else
		// diagonal.
		int rate = ClbUtil.Rand(100);
		
		if(rate < 40) SetSpecial(Game_Puzzle.BLK_SPECIAL_HORZ);
		else if(rate < 80) SetSpecial(Game_Puzzle.BLK_SPECIAL_VIRT);
		else if(rate < 90) SetSpecial(Game_Puzzle.BLK_SPECIAL_CROSS);
		else SetSpecial(Game_Puzzle.BLK_SPECIAL_DIAGONAL);
	}
	
	public void ChangeState(int _state)
	{
		SetState(_state);
		
		tick = 0;
		
		offset_y = offset_x = 0;
		
		switch(_state)
		{
		case STATE_NONE:
			break;
		case STATE_INSTALL:
			break;
		case STATE_MOVE:
			break;
		case STATE_NORMAL:
			break;
		case STATE_READY:
			// Starts at the mission's first star position and aims at the target block's
			// coordinates.
			int cx = GameMain.gameMission.GetStarPosX(0);
			int cy = GameMain.gameMission.GetStarPosY(0);
			
			int tx = GameMain.gamePuzzle.block[GetIndex()].x;
			int ty = GameMain.gamePuzzle.block[GetIndex()].y;
			
			curvec.x = cons.FIX(cx); 
			curvec.y = cons.FIX(cy);
			
			targetpos.x = cons.FIX(tx); 
			targetpos.y = cons.FIX(ty);
			
			force = 25;
			break;
		}
	}
	
	public void Update()
	{
		tick++;
		
		switch(GetState())
		{
		case STATE_NONE:
			break;
		case STATE_READY:
			// READY lasts 5 frames and moves on at tick 6.
			if(tick > 5) ChangeState(STATE_MOVE);
			break;
		case STATE_INSTALL:
			if(tick == 2) Sound.SetEf(35);
			else if(tick > 10) ChangeState(STATE_NORMAL);
			break;
		case STATE_MOVE:
			int dis = ClbMath.Distance2D(cons.UNFIX(curvec.x),cons.UNFIX(curvec.y),cons.UNFIX(targetpos.x),cons.UNFIX(targetpos.y)); 
				
			// Within 20 px the part snaps to the target; on the next frame it is exactly on target
			// and installs, so arrival takes one extra frame.
			if(dis < 20) 
			{
				if(curvec.x == targetpos.x && curvec.y == targetpos.y) 
				{
					curvec.copy(targetpos);
					
					ChangeState(STATE_INSTALL); 
					Sound.SetEf(9);
				}
				else
				{
					curvec.x = targetpos.x;
					curvec.y = targetpos.y;
				}
			}
			else
			{
				// Otherwise it moves force steps along the vector NormalVector2D_fast produces.
				stVector2 vector = new stVector2();
				vector.x = targetpos.x - curvec.x;
				vector.y = targetpos.y - curvec.y;
				
				ClbMath.NormalVector2D_fast(vector);
				
				curvec.x += vector.x * force;
				curvec.y += vector.y * force;
			}
			
			break;
		case STATE_NORMAL:
			// A new random offset each frame shakes the placed icon; ChangeState clears it.
			offset_x = ClbUtil.Rand(6) - 3;
			offset_y = ClbUtil.Rand(6) - 3;
			break;
		case STATE_BOMB:
			if(tick == 1) Sound.SetEf(22);
			else if(tick == 2) Sound.SetEf(14);
			else if(tick == 10) GameMain.gamePuzzle.ItemApply(GetSpecial(),GetIndex());
			
			if(tick > 20) ChangeState(STATE_NONE);
			break;
		}
	}
	
	// ■get/set 関数　自動器(エンコード付き)
    public int GetState(){return ClbUtil.GetUnpackValueCipher(Applet.testValue,state);}
    /**
     * Stored packed with Applet.testValue; always read through the matching getter.
     */
    public void SetState(int _in){state = ClbUtil.PackValueCipher(Applet.testValue,_in);}
    public int GetIndex(){return ClbUtil.GetUnpackValueCipher(Applet.testValue,index);}
    public void SetIndex(int _in){index = ClbUtil.PackValueCipher(Applet.testValue,_in);}
    public int GetSpecial() { return ClbUtil.GetUnpackValueCipher(Applet.testValue, special); }
    public void SetSpecial(int _in) { special = ClbUtil.PackValueCipher(Applet.testValue, _in); }
	// ■
    // get/set 関数　自動器終了
    // 
}
