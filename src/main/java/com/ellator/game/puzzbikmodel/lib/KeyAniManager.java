package com.ellator.game.puzzbikmodel.lib;

/**
 * Paints AniContainer frames: frame = min(tick / TICKS_PER_FRAME, frames - 1) of the wrap
 * curWrapIndex, centred at (x,y), scaled in percent.
 */
public class KeyAniManager
{
	public static final int TICKS_PER_FRAME = 3;

	/**
	 * (ani, tick, x, y, 0, scaleX%, scaleY%, 0, 0, 0, 0, colour). The zero arguments and the
	 * colour (always 0xFF000000 or 0 in the callers) have no effect.
	 * Returns 1 once tick >= frames * TICKS_PER_FRAME (finished; also for a null or empty
	 * animation), else 0. A negative tick draws nothing.
	 */
	public static int Paint_OP_Container_Ani(AniContainer ani, int tick, int x, int y, int unused,
			int scaleX, int scaleY, int unused2, int unused3, int unused4, int unused5, long color)
	{
		return Paint_OP_Container_Ani(ani, tick, x, y, unused, scaleX, scaleY,
				unused2, unused3, unused4, unused5, (int)color);
	}

	public static int Paint_OP_Container_Ani(AniContainer ani, int tick, int x, int y, int unused,
			int scaleX, int scaleY, int unused2, int unused3, int unused4, int unused5, int color)
	{
		if (ani == null || ani.sheet == null)
			return 1;
		if (tick < 0)
			return 0;
		int frames = ani.frameCount;
		int frame = tick / TICKS_PER_FRAME;
		if (frame > frames - 1)
			frame = frames - 1;
		Graph.DrawImageScale(ani.sheet, x, y, frame, ani.curWrapIndex, 0, scaleX, scaleY, 1, 1, 0, 0, null);
		return tick >= frames * TICKS_PER_FRAME ? 1 : 0;
	}
}
