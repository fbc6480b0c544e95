package com.ellator.game.puzzbikmodel;

/**
 * A touch button: a rectangle reporting `key` when tapped. TouchScreen.paramStore receives
 * param_2 (the last SetButton argument, e.g. a row index).
 */
public class TouchButton
{
	public int key;
	public int param;
	public int param_2;
	public int left, top, width, height;

	/** (key, x, y, w, h, anchorH, anchorV, param, param_2); anchors 0 left/top, 1 centre, 2 right/bottom. */
	public void SetButton(int key, int x, int y, int w, int h, int ancH, int ancV, int param, int param_2)
	{
		this.key = key;
		this.param = param;
		this.param_2 = param_2;
		width = w;
		height = h;
		left = x - (ancH == 1 ? w / 2 : ancH == 2 ? w : 0);
		top = y - (ancV == 1 ? h / 2 : ancV == 2 ? h : 0);
	}

	public boolean IsInside(int x, int y)
	{
		return x >= left && x < left + width && y >= top && y < top + height;
	}
}
