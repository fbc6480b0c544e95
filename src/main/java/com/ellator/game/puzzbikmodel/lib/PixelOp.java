package com.ellator.game.puzzbikmodel.lib;

/**
 * Per-draw pixel operation passed as the last argument of the Graph draw calls.
 * kind 0 none, 1 alpha (value 0..Graph.ALPHA_MAX), 3 solid-colour silhouette,
 * 4 additive brighten toward color (value 0..300, clamped to 255), 6 darken/tint toward color.
 * Other kinds draw plainly.
 */
public class PixelOp
{
	public int kind;
	public int value;
	public int color;

	public PixelOp()
	{
	}

	public static void set(PixelOp op, int kind, int value, long color)
	{
		if (op == null)
			return;
		op.kind = kind;
		op.value = value;
		op.color = (int)color;
	}
}
