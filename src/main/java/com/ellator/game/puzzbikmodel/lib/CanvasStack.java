package com.ellator.game.puzzbikmodel.lib;

/**
 * The screen stack Applet keeps: each entry is a canvas and the screen id it shows (held in the
 * entry's CanvasData, which is handed to paint). topIndex is the top entry, -1 when empty, so
 * topIndex > 0 means a screen lies under the current one.
 */
public class CanvasStack
{
	public static final int STACK_MAX = 16;

	public ClbCanvas[] canvas = new ClbCanvas[STACK_MAX];
	public CanvasData[] data = new CanvasData[STACK_MAX];
	public int topIndex = -1;

	public void push(ClbCanvas c, CanvasData d)
	{
		// when full the bottom entry is dropped
		if(topIndex >= STACK_MAX - 1)
		{
			for(int i = 0; i < STACK_MAX - 1; i++)
			{
				canvas[i] = canvas[i + 1];
				data[i] = data[i + 1];
			}
			topIndex = STACK_MAX - 2;
		}
		topIndex++;
		canvas[topIndex] = c;
		data[topIndex] = d;
	}

	public void pop()
	{
		if(topIndex < 0) return;
		canvas[topIndex] = null;
		data[topIndex] = null;
		topIndex--;
	}

	public void clear()
	{
		while(topIndex >= 0) pop();
	}

	public ClbCanvas topCanvas()
	{
		return topIndex >= 0 ? canvas[topIndex] : null;
	}

	/** Screen id of the top entry, -1 when empty. */
	public int topId()
	{
		return topIndex >= 0 ? data[topIndex].id : -1;
	}

	public void copyFrom(CanvasStack s)
	{
		clear();
		for(int i = 0; i <= s.topIndex; i++)
			push(s.canvas[i], s.data[i]);
	}
}
