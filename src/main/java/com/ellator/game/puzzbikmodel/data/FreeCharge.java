package com.ellator.game.puzzbikmodel.data;

import com.ellator.game.puzzbikmodel.Applet;
import com.ellator.game.puzzbikmodel.game.SkillBox;
import com.ellator.game.puzzbikmodel.lib.ClbRms;
import com.ellator.game.puzzbikmodel.lib.ClbUtil;

/**
 * Free ticket recharge timer (Applet.freeCharge): state 1 while tickets are below 5, and the
 * device time (ms) the next free ticket is due (SkillBox shows GetTimeCnt() - now as the time
 * left, and FreeChargingApply grants 1 at that time plus 1 per full FREE_CHARGE_TIME after it).
 * Kept in its own record so the clock keeps counting while the game is closed.
 */
public class FreeCharge
{
	static final String RECORD = "FREECHARGE";

	private int state;
	private long timeCnt;

	public FreeCharge()
	{
		if(ClbRms.open(RECORD, false, 16))
		{
			state = ClbRms.readByte();
			timeCnt = ClbRms.readLong();
		}
		ClbRms.close();
	}

	void Save()
	{
		if(ClbRms.open(RECORD, true, 16))
		{
			ClbRms.writeByte((byte)state);
			ClbRms.writeLong(timeCnt);
		}
		ClbRms.close();
	}

	/** Sets the state; the next free ticket is due FREE_CHARGE_TIME from now. */
	public void ChangeState(int state)
	{
		this.state = state;
		timeCnt = Applet.skillBox.FreeChargingTime();
		Save();
	}

	/** Once a frame: starts the timer when tickets drop below 5 and grants the tickets now due. */
	public void Update()
	{
		if(Applet.sdata.GetTicketCnt() >= 5)
		{
			if(state != 0)	ChangeState(0);
			return;
		}
		if(state != 1)
		{
			ChangeState(1);
			return;
		}

		long late = ClbUtil.CurrentTimeMs() - timeCnt;
		if(late < 0)	return;

		Applet.skillBox.FreeChargingApply();
		Applet.SaveFile(3, 0, 0);
		// the next ticket is due one period after the last one granted
		timeCnt += (late / SkillBox.FREE_CHARGE_TIME + 1) * SkillBox.FREE_CHARGE_TIME;
		Save();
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
