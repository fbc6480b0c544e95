/*
 * Queues short on-screen effects that fly from a start point to a target and then grant a reward
 * or act on the puzzle when they land. AddMoveApplyEffect fills the next slot of a fixed pool.
 * Once per frame, UpdateMoveApplyEffect steps every live effect through ready, move and apply, and
 * DrawMoveApplyEffect renders it by kind and state. Positions are kept in fixed point through
 * cons.FIX and are unfixed back to pixels for distance tests and drawing. A finished effect is
 * removed by copying the last live entry over its slot, so list order is not preserved.
 */
package com.ellator.game.puzzbikmodel.game.puzzle;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.cdata.Sound;
import com.ellator.game.puzzbikmodel.cons;
import com.ellator.game.puzzbikmodel.lib.ClbMath;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.PixelOp;
import com.ellator.game.puzzbikmodel.lib.stVector2;

public class MoveApplyEffectManager {

	public final static byte EFFECT_LIST_MAX 		= 100;
	public final static byte EFFECT_MAXNUM			= 8;

	public final static byte EFFECT_SCORE_ADD 		= 1;
	public final static byte EFFECT_COIN_ADD		= 2;
	public final static byte EFFECT_MISSION_ADD 	= 3;
	public final static byte EFFECT_RES_GOLD_ADD	= 4;
	public final static byte EFFECT_RES_COIN_ADD 	= 5;
	public final static byte EFFECT_RES_TICKET_ADD 	= 6;
	public final static byte EFFECT_ATTACK_PUZZLE	= 7;

	public final static byte STATE_READY = 0;
	public final static byte STATE_MOVE = 1;
	public final static byte STATE_APPLY = 2;
	

	/**
	 * Scratch direction vector reused by every update step, so normalising a direction creates no
	 * new object.
	 */
	stVector2 calcVec	= new stVector2();

	public int listCnt;
	/**
	 * Preallocated pool; only the first listCnt entries are live, and entries past that hold stale
	 * data until a later add overwrites them.
	 */
	public MoveApplyEffect[] moveEffect= new MoveApplyEffect[EFFECT_LIST_MAX];
	
	public MoveApplyEffectManager()
	{
		for (int i=0;i<EFFECT_LIST_MAX;i++) {
			moveEffect[i] = new MoveApplyEffect();
		}
		
		init();
	}
	
	/**
	 * Only resets the count, so the pooled objects are reused rather than cleared.
	 */
	public void init() {
		listCnt =0;
	}
	
	/**
	 * Counts live effects of one kind; with excludeApply set, effects already in the apply state
	 * are skipped, which leaves only those still on their way.
	 */
	public int GetEffectCnt_byKind(int kind, boolean excludeApply)
	{
		int cnt = 0;
		if (excludeApply) {
			for(int i=0;i<listCnt;i++) {
				if (moveEffect[i].GetKind() == kind && moveEffect[i].state != MoveApplyEffectManager.STATE_APPLY) cnt++;
			}
		}else{
			for(int i=0;i<listCnt;i++) {
				if (moveEffect[i].GetKind() == kind) cnt++;
			}
		}
		return cnt;
	}

	public int GetEffectCnt_byKind(int kind, int value1, boolean excludeApply)
	{
		int cnt = 0;
		if (excludeApply) {
			for(int i=0;i<listCnt;i++) {
				if (moveEffect[i].GetKind() == kind && moveEffect[i].GetValue(0) == value1 && moveEffect[i].state != MoveApplyEffectManager.STATE_APPLY) cnt++;
			}
		}else{
			for(int i=0;i<listCnt;i++) {
				if (moveEffect[i].GetKind() == kind && moveEffect[i].GetValue(0) == value1) cnt++;
			}
		}
		return cnt;
	}

	/**
	 * Same count as above, also matching value slot 3 against value4.
	 */
	public int GetEffectCnt_byKind(int kind, int value1, int value4, boolean excludeApply)
	{
		int cnt = 0;
		if (excludeApply) {
			for(int i=0;i<listCnt;i++) {
				if (moveEffect[i].GetKind() == kind && moveEffect[i].GetValue(0) == value1 && moveEffect[i].GetValue(3) == value4 && moveEffect[i].state != MoveApplyEffectManager.STATE_APPLY) cnt++;
			}
		}else{
			for(int i=0;i<listCnt;i++) {
				if (moveEffect[i].GetKind() == kind && moveEffect[i].GetValue(0) == value1 && moveEffect[i].GetValue(3) == value4) cnt++;
			}
		}
		return cnt;
	}

	

	/**
	 * Silently drops the effect when all 100 slots are used. value1 to value5 fill value slots 0
	 * to 4, and each kind reads its own slots when it applies.
	 */
	public void AddMoveApplyEffect(int startX, int startY, int targetX, int targetY, int kind, int value1, int value2, int value3, int value4, int value5)
	{
		if (listCnt >= EFFECT_LIST_MAX) return; // list is full

		// Mission effects are not created while tutorial steps 1 to 6 run.
		if (kind == EFFECT_MISSION_ADD && Applet.gameTutorial.tutorial>0 && Applet.gameTutorial.tutorial<7) return;


		MoveApplyEffect newEffect = moveEffect[listCnt];

		newEffect.SetKind((byte) kind);
		newEffect.SetValue(0, value1);
		newEffect.SetValue(1, value2);
		newEffect.SetValue(2, value3);
		newEffect.SetValue(3, value4);
		newEffect.SetValue(4, value5);
		
		// Stored in fixed point; the matching UNFIX calls turn these back into pixels for distance
		// tests and drawing.
		newEffect.curvec.x = cons.FIX(startX);
		newEffect.curvec.y = cons.FIX(startY);
		newEffect.targetpos.x = cons.FIX(targetX);
		newEffect.targetpos.y = cons.FIX(targetY);
		newEffect.beforeVec.copy(newEffect.curvec);

		newEffect.ChangeState(STATE_READY);
		// Base speed is 40, or 20 for mission, and 30 for attack and the three resource kinds. The
		// arrival range is 30 pixels, but 90 for attack, so attack effects snap to their target
		// from further away.
		newEffect.force = 40;
		if (kind == EFFECT_MISSION_ADD) newEffect.force = 20;
		else if (kind == EFFECT_ATTACK_PUZZLE) newEffect.force = 30;
		newEffect.range = 30;
		if (kind == EFFECT_RES_GOLD_ADD || kind == EFFECT_RES_COIN_ADD || kind == EFFECT_RES_TICKET_ADD) {
			newEffect.force = 30;
		}else if (kind == EFFECT_ATTACK_PUZZLE) {
			newEffect.range = 90;
		}
		if (kind == EFFECT_COIN_ADD) {
			newEffect.ChangeState(STATE_MOVE); // coins skip the ready phase
		}

		listCnt++;
	}


	/**
	 * Call once per frame. An effect only grants its result and leaves the list inside the apply
	 * branch, so one still moving can never be removed.
	 */
	public void UpdateMoveApplyEffect()
	{
		MoveApplyEffect curEffect;
		boolean finish;

		int dis;
		for(int i=0;i<listCnt;i++) {
			curEffect = moveEffect[i];
			finish=false;

			curEffect.state_tick ++;
		
			if (curEffect.state == STATE_READY) {
				// 1. state_ready
				
				if (curEffect.state_tick>5) {
					// Each effect waits in ready until its tick count passes 5. A mission effect
					// then gets a launch direction and a large random boost to force. Every other
					// kind takes its first step straight toward the target.
					if (curEffect.GetKind() == EFFECT_MISSION_ADD) {
						// launch upward at a slightly random angle
						int angle = 90 - ClbUtil.Rand_2(-10, 20);
						curEffect.moveVec.x = ClbMath.Cos[angle];
						curEffect.moveVec.y = -ClbMath.Sin[angle];

						curEffect.force += ClbUtil.Rand_2(200000, 400000);
					}else{
						calcVec.x = curEffect.targetpos.x - curEffect.curvec.x;
						calcVec.y = curEffect.targetpos.y - curEffect.curvec.y;
						
						ClbMath.NormalVector2D_fast(calcVec);

						curEffect.curvec.x += calcVec.x * curEffect.force ;
						curEffect.curvec.y += calcVec.y * curEffect.force ;
					}

					curEffect.ChangeState(STATE_MOVE);
				}
	
			}else if (curEffect.state == STATE_MOVE) {
				// 2. state_move
			
				if (curEffect.GetKind() == EFFECT_MISSION_ADD) {
					dis = ClbMath.Distance2D(cons.UNFIX(curEffect.curvec.x), cons.UNFIX(curEffect.curvec.y), cons.UNFIX(curEffect.targetpos.x), cons.UNFIX(curEffect.targetpos.y));
					// Applies when it comes within 30 pixels, or after more than 100 ticks even if
					// it never arrived, so a curving path cannot fly forever.
					if (dis < 30 || curEffect.state_tick > 100) {
						curEffect.ChangeState(STATE_APPLY);
					}else{

						// Grows force by about 2.5% per tick (a force of 400 gains 10), capped at
						// FIX(20).
						curEffect.force += curEffect.force/40 ;
						if (curEffect.force > cons.FIX(20)) curEffect.force = cons.FIX(20);

						if (curEffect.state_tick >=20) {
							// steer toward the target, bending upward while still far away
							calcVec.x = curEffect.targetpos.x - curEffect.curvec.x;
							calcVec.y = curEffect.targetpos.y - curEffect.curvec.y;

							ClbMath.NormalVector2D_fast(calcVec); 
							// Subtracting from y before renormalising bends the heading upward
							// while the effect is more than 100 pixels away. From tick 20 it is
							// steered along this heading toward the target.
							if (dis>100) calcVec.y -= 20000;
							ClbMath.NormalVector2D_fast(calcVec); 
							curEffect.moveVec.copy(calcVec);
						}

						// beforeVec keeps the previous position before the step.
						curEffect.beforeVec.copy(curEffect.curvec);
						curEffect.curvec.x += cons.FIXMULT(curEffect.moveVec.x , curEffect.force);
						curEffect.curvec.y += cons.FIXMULT(curEffect.moveVec.y , curEffect.force);
					}
				}else{

					dis = ClbMath.Distance2D(cons.UNFIX(curEffect.curvec.x), cons.UNFIX(curEffect.curvec.y), cons.UNFIX(curEffect.targetpos.x), cons.UNFIX(curEffect.targetpos.y));
					// Inside range, the first tick snaps the effect onto the target and the next
					// tick sees the exact match and switches to apply, so it is drawn once at the
					// target before it grants anything.
					if (dis < curEffect.range) {
						if (curEffect.curvec.x == curEffect.targetpos.x && curEffect.curvec.y == curEffect.targetpos.y) {
							curEffect.curvec.copy(curEffect.targetpos);
							curEffect.ChangeState(STATE_APPLY);
						}else{
							curEffect.curvec.x = curEffect.targetpos.x ;
							curEffect.curvec.y = curEffect.targetpos.y ;
						}
					}else{
						calcVec.x = curEffect.targetpos.x - curEffect.curvec.x;
						calcVec.y = curEffect.targetpos.y - curEffect.curvec.y;
						
						ClbMath.NormalVector2D_fast(calcVec); 

						curEffect.curvec.x += calcVec.x * curEffect.force ;
						curEffect.curvec.y += calcVec.y * curEffect.force ;
					}
				}
			}else if (curEffect.state == STATE_APPLY) {
				int value1,value2;
				// 3. state_apply

				switch(curEffect.GetKind()) {
				case EFFECT_SCORE_ADD:
					value1 = curEffect.GetValue(0);
					value2 = curEffect.GetValue(1);

					GameMain.gameMission.AddScore(value2, value1);
					Sound.SetEf(9, 2);
					finish = true;
					break;
				case EFFECT_COIN_ADD:
					GameMain.AddCoinAdd(curEffect.GetValue(0));

					finish = true;
					break;
				case EFFECT_MISSION_ADD:
				case EFFECT_ATTACK_PUZZLE:

					// These kinds coast on in apply, halving force each tick. The tick==1 test
					// fires the gain only once, and the effect finishes after its tick count
					// passes 5.
					curEffect.force /= 2;
					curEffect.curvec.x += cons.FIXMULT(curEffect.moveVec.x , curEffect.force);
					curEffect.curvec.y += cons.FIXMULT(curEffect.moveVec.y , curEffect.force);

					if (curEffect.state_tick == 1) {
						switch(curEffect.GetKind()) {
						case EFFECT_MISSION_ADD:
							GameMain.gameMission.AddMissionGain(curEffect.GetValue(3), curEffect.GetValue(0), curEffect.GetValue(2));
							break;
						case EFFECT_ATTACK_PUZZLE:
							value1 = curEffect.GetValue(0);
							
							// Only a normal block kind can be turned into a special, and only for
							// a special id strictly between BLK_SPECIAL_NONE and
							// BLK_SPECIAL_MAXNUM.
							if (GameMain.gamePuzzle.block[value1].kind>=0 && GameMain.gamePuzzle.block[value1].kind<Game_Puzzle.BLK_KIND_NORMAL_MAXNUM) {
								if (curEffect.GetValue(1)>Game_Puzzle.BLK_SPECIAL_NONE && curEffect.GetValue(1)<Game_Puzzle.BLK_SPECIAL_MAXNUM) {

									GameMain.gamePuzzle.block[value1].ChangeSpecial(curEffect.GetValue(1), -10,1);
								}
							}
							Sound.SetEf(9);
							break;
						}
					}else if (curEffect.state_tick > 5) {
						finish = true;
					}
					break;
				case EFFECT_RES_TICKET_ADD:
					value1 = curEffect.GetValue(0);
					// Each resource kind adds to the save data and writes the save file at once,
					// when it lands.
					Applet.sdata.AddTicketCnt(value1);
					Applet.SaveFile(3, 0, 0);
					Sound.SetEf(28);
					finish = true;
					break;
				case EFFECT_RES_COIN_ADD:
					value1 = curEffect.GetValue(0);
					Applet.sdata.AddCoinCnt(value1);
					Applet.SaveFile(3, 0, 0);
					finish = true;
					break;
				case EFFECT_RES_GOLD_ADD:
					value1 = curEffect.GetValue(0);
					Applet.sdata.AddDiaCnt(value1);
					Applet.SaveFile(3, 0, 0);
					finish = true;
					break;
				}

				// delete effect
				if (finish == true) {
					// Copies the last live effect into this slot and steps i back, so the moved
					// entry is still updated this frame.
					listCnt--;
					moveEffect[i].Copy(moveEffect[listCnt]);
					i--;
				}
			}
		}
	}

	/**
	 * Alpha rises with the tick count. The ready state fades in through the pixel op, and the
	 * apply state fades out while growing.
	 */
	public void DrawMoveApplyEffect()
	{
		MoveApplyEffect curEffect;
		int alpha;

		for(int i=0;i<listCnt;i++) {
			curEffect = moveEffect[i];
			Applet.gPixelOp.kind = 0;
			alpha = curEffect.state_tick*5;

			int scale = 100;
			if (curEffect.state == STATE_READY) {
				PixelOp.set(Applet.gPixelOp, 1, curEffect.state_tick*50, -16777216L);
			}else if (curEffect.state == STATE_APPLY) {
				// Example at apply tick 3: the pixel op gets (6-3)*40 = 120 and scale is 130.
				// Alpha is forced to 0 here.
				PixelOp.set(Applet.gPixelOp, 1, (6-curEffect.state_tick)*40, -16777216L);
				scale += curEffect.state_tick*10;
				alpha = 0;
			}

			switch(curEffect.GetKind()) {
			case EFFECT_SCORE_ADD:
				Graph.DrawImageRotateZoom(Applet.imgEffSpot, cons.UNFIX(curEffect.curvec.x), cons.UNFIX(curEffect.curvec.y),0, 2,0, scale,scale,1,1,alpha,0,0,Applet.gPixelOp);
				break;
			case EFFECT_MISSION_ADD:
				Graph.DrawImageRotateZoom(Applet.imgEffSpot, cons.UNFIX(curEffect.curvec.x), cons.UNFIX(curEffect.curvec.y),0, 1,0, scale,scale,1,1,alpha,0,0,Applet.gPixelOp);
				break;
			case EFFECT_ATTACK_PUZZLE:
				// Attack draws a ring at the target that cycles 8 frames by tick, plus the special
				// icon (frame value slot 1 minus 1) at the moving position.
				Graph.DrawImage(GameMain.imgBlkEff_roundRot, cons.UNFIX(curEffect.targetpos.x), cons.UNFIX(curEffect.targetpos.y),0, curEffect.state_tick%8,0,1,1,0,Applet.gPixelOp);

				Graph.DrawImage(GameMain.imgBlockSpecialIcon, cons.UNFIX(curEffect.curvec.x), cons.UNFIX(curEffect.curvec.y),0, curEffect.GetValue(1) - 1 ,0,1,1,0,Applet.gPixelOp);

				break;
			case EFFECT_COIN_ADD:
				// Coins use DrawImageScale, which takes no alpha, so they do not fade with ticks.
				Graph.DrawImageScale(Applet.imgSceneCoin, cons.UNFIX(curEffect.curvec.x), cons.UNFIX(curEffect.curvec.y),0, 0,0,scale,scale,1,1,0,0,Applet.gPixelOp);
				break;
			case EFFECT_RES_GOLD_ADD:
			case EFFECT_RES_COIN_ADD:
			case EFFECT_RES_TICKET_ADD:
				Graph.DrawImageRotateZoom(Applet.imgEffSpot, cons.UNFIX(curEffect.curvec.x), cons.UNFIX(curEffect.curvec.y),0, 0,0, scale,scale,1,1,alpha,0,0,Applet.gPixelOp);
				break;
			default:
				Graph.DrawImageRotateZoom(Applet.imgEffSpot, cons.UNFIX(curEffect.curvec.x), cons.UNFIX(curEffect.curvec.y),0, 0,0, scale,scale,1,1,alpha,0,0,Applet.gPixelOp);
				break;
			}
		}

	}
}
