package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.lib.ClbUtil;

/**
 * Free ticket recharge timer (Applet.freeCharge): a state and the time (ms) it last changed.
 */
public class FreeCharge
{
	private int state;
	private long timeCnt;

	/** Sets the state and restarts the timer now. */
	public void ChangeState(int state)
	{
		this.state = state;
		timeCnt = ClbUtil.CurrentTimeMs();
	}

	public int GetState()
	{
		return state;
	}

	public long GetTimeCnt()
	{
		return timeCnt;
	}
}
