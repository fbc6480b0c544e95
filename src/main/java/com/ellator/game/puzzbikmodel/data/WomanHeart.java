package com.ellator.game.puzzbikmodel.data;

/**
 * Heart effect over the heroine on combos (Applet.womanHeart).
 * Placeholder: keeps the state and colour and runs the timer; nothing is drawn yet.
 */
public class WomanHeart
{
	private static final int STATE_TICKS = 30;

	private int state;		// 0 none, 1 combo (colour by combo size), 2 big match
	private long color;
	private int tick;

	public void ChangeState(int state, long color)
	{
		this.state = state;
		this.color = color;
		tick = 0;
	}

	public void Update()
	{
		if(state == 0)	return;
		if(++tick >= STATE_TICKS)
			state = 0;
	}
}
