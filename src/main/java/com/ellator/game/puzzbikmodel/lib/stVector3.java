package com.ellator.game.puzzbikmodel.lib;

/** Integer 3D vector (speech scene layer and character positions). */
public class stVector3
{
	public int x;
	public int y;
	public int z;

	public stVector3()
	{
	}

	public stVector3(int x, int y, int z)
	{
		init(x, y, z);
	}

	public void init()
	{
		x = 0;
		y = 0;
		z = 0;
	}

	public void init(int x, int y, int z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
