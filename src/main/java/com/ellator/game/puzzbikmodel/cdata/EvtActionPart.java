package com.ellator.game.puzzbikmodel.cdata;

import com.ellator.game.puzzbikmodel.lib.AniContainer;

/**
 * One event slot of GameEvtAction; game.EvtAction reads and writes these fields.
 */
public class EvtActionPart
{
	public int mEventKind;
	public int mEventUser;
	public int mEventParam;		// x
	public int mEventParam_2;	// y
	public int mEventParam_3;	// value
	public int mEventParam_4;
	public int mEventParam_5;
	public int mEventParam_6;
	public int mEventParam_7;

	public int mTick;			// ticks in the current runState
	public int mStackTick;		// ticks since Set
	public int runState;		// 1 enter, 0 run, 2 leave, 3 done
	public int maxTick;
	public int skipOutTick;
	public boolean bGamePause;

	// EvtAction uses slot 0 only (all-clear animation)
	public AniContainer[] aniContainer = new AniContainer[1];
}
