package com.ellator.game.puzzbikmodel.lib;

/** Paint argument of a canvas: the screen id being painted. */
public class CanvasData
{
	public int id;

	public CanvasData()
	{
	}

	public CanvasData(int id)
	{
		this.id = id;
	}
}
