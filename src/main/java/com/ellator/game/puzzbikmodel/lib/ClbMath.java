package com.ellator.game.puzzbikmodel.lib;

/** Fixed-point math, 16.16 (1.0 = 65536 = cons.FIX(1)). */
public class ClbMath
{
	public static final int FIX_ONE = 65536;

	/** cos/sin of 0..359 degrees in 16.16. */
	public static final int[] Cos = new int[360];
	public static final int[] Sin = new int[360];

	static
	{
		for (int i = 0; i < 360; i++)
		{
			double r = Math.toRadians(i);
			Cos[i] = (int)Math.round(Math.cos(r) * FIX_ONE);
			Sin[i] = (int)Math.round(Math.sin(r) * FIX_ONE);
		}
	}

	public static int Distance2D(int x1, int y1, int x2, int y2)
	{
		long dx = (long)x2 - x1;
		long dy = (long)y2 - y1;
		return (int)Math.sqrt((double)(dx * dx + dy * dy));
	}

	/** True when (px,py) lies inside [left,right] x [top,bottom]. */
	public static boolean Collision_rect2point(int left, int top, int right, int bottom, int px, int py)
	{
		return px >= left && px <= right && py >= top && py <= bottom;
	}

	/** Scales v in place to length FIX(1); a zero vector stays zero. */
	public static void NormalVector2D_fast(stVector2 v)
	{
		long len = (long)Math.sqrt((double)((long)v.x * v.x + (long)v.y * v.y));
		if (len == 0)
		{
			v.x = 0;
			v.y = 0;
			return;
		}
		v.x = (int)((long)v.x * FIX_ONE / len);
		v.y = (int)((long)v.y * FIX_ONE / len);
	}
}
