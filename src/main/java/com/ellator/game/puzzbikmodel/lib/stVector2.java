package com.ellator.game.puzzbikmodel.lib;

/** Integer 2D vector (pixels or 16.16 fixed point, as the caller uses it). */
public class stVector2
{
	public int x;
	public int y;

	public stVector2()
	{
	}

	public void init()
	{
		x = 0;
		y = 0;
	}

	public void copy(stVector2 src)
	{
		x = src.x;
		y = src.y;
	}
}
