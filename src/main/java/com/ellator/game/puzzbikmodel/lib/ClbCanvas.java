package com.ellator.game.puzzbikmodel.lib;

import com.ellator.game.puzzbikmodel.Applet;

/**
 * Base of a screen controller. Applet drives the active canvas: touch hooks, CheckButton,
 * TouchSetting, inputProcess, update and paint once a frame, screenChange on a switch.
 * runState: 0 running, 1 fading in, 2 fading out; pageFadeTick = fade length in ticks.
 */
public abstract class ClbCanvas
{
	public int screenId;
	public int runState;
	public int runState_tick;
	public int pageFadeTick = 8;
	public int tick;

	public boolean handleEvent(int code)				{ return false; }
	public boolean TouchDrag(int x, int y)				{ return false; }
	public boolean TouchClick(int x, int y)				{ return false; }
	public boolean TouchRelease(int x, int y)			{ return false; }

	/** (button index, key) -> key to report; TouchScreen calls it for a tapped button. */
	public int CheckButton(int buttonIndex, int key)	{ return key; }

	/** Registers the TouchScreen buttons and drag areas of the current screen. */
	public void TouchSetting(int checkMenu, int param)	{ }

	public boolean inputProcess()						{ return false; }

	public void update()
	{
		tick++;
		runState_tick++;
	}

	public void paint(CanvasData data)					{ }

	public boolean screenChange(int screen, int param, int caller)
	{
		screenId = screen;
		changeRunState(1);
		return true;
	}

	public void changeRunState(int state)
	{
		runState = state;
		runState_tick = 0;
	}

	public boolean freeResource(int screen, int param)	{ return true; }
	public boolean loadResource(int screen, int caller)	{ return true; }
	public boolean delete_this()						{ return true; }

	/**
	 * End of a frame's update, as Canvas_Menu does it: leaving (2), the pending change is made once
	 * the fade is over; entering (1), the screen's buttons are set once the fade-in is over.
	 */
	protected void UpdateFade()
	{
		if(runState == 2){
			if(runState_tick > pageFadeTick)
				Applet.updateChangeScreen();
		}else if(runState == 1){
			if(runState_tick > pageFadeTick){
				runState = 0;
				Applet.TouchSetting(0, 0);
			}
		}
	}

	/** Closes this (overlay) screen at once and returns to the one below. */
	public void changeNextScreenBack()
	{
		Applet.postScreenBackDirect();
	}

	/** Pushes a screen at once: (screen, overlay, load, caller). */
	public void changeNextScreenPush(int screen, int overlay, int load, int caller)
	{
		Applet.changeNextScreenPush(screen, overlay, load, caller);
	}
}
