package com.ellator.game.puzzbikmodel.cdata;

import com.ellator.game.puzzbikmodel.game.EvtAction;

/**
 * Up to EVENT_PART_MAX on-screen events. The live parts are eventPart[0..eventCnt-1]; the logic
 * is in game.EvtAction, which every method here hands this object to.
 */
public class GameEvtAction
{
	public static final int EVENT_PART_MAX = 3;

	public EvtActionPart[] eventPart = new EvtActionPart[EVENT_PART_MAX];
	public int eventCnt;
	public boolean bAction;

	EvtAction evtAction = new EvtAction();

	public GameEvtAction()
	{
		for (int i = 0; i < EVENT_PART_MAX; i++)
			eventPart[i] = new EvtActionPart();
		init();
	}

	public void init()
	{
		for (int i = 0; i < EVENT_PART_MAX; i++)
		{
			ImgRelease(i);
			ResetPart(eventPart[i]);
		}
		eventCnt = 0;
		bAction = false;
	}

	public void Set(int evtUser, int eventKind, int eventParam, int eventParam_2, int eventParam_3,
			int eventParam_4, int eventParam_5, int eventParam_6, int eventParam_7)
	{
		evtAction.Set(this, evtUser, eventKind, eventParam, eventParam_2, eventParam_3,
				eventParam_4, eventParam_5, eventParam_6, eventParam_7);
	}

	public boolean Run()
	{
		return evtAction.Run(this);
	}

	public void Draw()
	{
		evtAction.Draw(this);
	}

	public boolean InputKey(int key)
	{
		return evtAction.InputKey(this, key);
	}

	public void ForceExit()
	{
		evtAction._ForceExit(this);
	}

	// frees the images held by slot i
	public void ImgRelease(int i)
	{
		EvtActionPart part = eventPart[i];
		evtAction._ImgRelease(part);
		for (int k = 0; k < part.aniContainer.length; k++)
		{
			if (part.aniContainer[k] != null)
			{
				part.aniContainer[k].Free();
				part.aniContainer[k] = null;
			}
		}
	}

	// a new runState restarts mTick
	public void ChangeRunState(int i, int runState)
	{
		eventPart[i].runState = runState;
		eventPart[i].mTick = 0;
		evtAction._ChangeRunState(this, i, runState);
	}

	// releases slot i; the later slots move down one and the freed part goes to the end
	public void Free(int i)
	{
		if (i < 0 || i >= eventCnt) return;

		ImgRelease(i);
		EvtActionPart part = eventPart[i];
		for (int k = i; k < eventCnt - 1; k++)
			eventPart[k] = eventPart[k + 1];
		eventPart[eventCnt - 1] = part;
		eventCnt--;
		// cleared, so a caller still holding the part sees no state to act on
		ResetPart(part);

		if (eventCnt == 0) bAction = false;
	}

	void ResetPart(EvtActionPart part)
	{
		part.mEventKind = EvtAction.EVEACT_NONE;
		part.runState = 0;
		part.mTick = 0;
		part.mStackTick = 0;
		part.maxTick = 0;
		part.skipOutTick = 0;
		part.bGamePause = false;
	}
}
