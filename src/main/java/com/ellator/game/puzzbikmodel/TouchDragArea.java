package com.ellator.game.puzzbikmodel;

import com.ellator.game.puzzbikmodel.lib.Graph;
import com.ellator.game.puzzbikmodel.lib.stVector2;

/**
 * A scrollable touch region. While a finger drags inside it, both curDrag and touchDragMove
 * follow the finger (offset at touch-down + finger movement), clamped to minmax_width (x = min,
 * y = max) and minmax_height; an axis whose range is empty does not move. At touch-down curDrag
 * is reset to touchDragMove, so callers may move the list by writing touchDragMove.
 */
public class TouchDragArea
{
	public int id = -1;
	public int left, top, width, height;
	public stVector2 curDrag = new stVector2();
	public stVector2 touchDragMove = new stVector2();
	public stVector2 minmax_width = new stVector2();
	public stVector2 minmax_height = new stVector2();

	private int startX, startY;

	/** (id, x, y, w, h, anchorH, anchorV, offX, offY): the offsets start at (offX, offY); the limits are kept. */
	public void SetTouchDragArea(int id, int x, int y, int w, int h, int ancH, int ancV, int offX, int offY)
	{
		this.id = id;
		curDrag.x = touchDragMove.x = offX;
		curDrag.y = touchDragMove.y = offY;
		width = w;
		height = h;
		left = x - (ancH == 1 ? w / 2 : ancH == 2 ? w : 0);
		top = y - (ancV == 1 ? h / 2 : ancV == 2 ? h : 0);
	}

	/** Unregisters the rectangle (initTouch). */
	void ClearRect()
	{
		id = -1;
		width = 0;
		height = 0;
	}

	/** Id of this area when (x,y) is inside it, else -1. */
	public int CheckDragArea(int x, int y)
	{
		if (width <= 0 || height <= 0)
			return -1;
		if (x >= left && x < left + width && y >= top && y < top + height)
			return id;
		return -1;
	}

	/** Resets the finger's offset; curDrag keeps its value for the caller to read this frame. */
	public void initVector()
	{
		touchDragMove.init();
	}

	/** Finger went down inside the area. */
	void BeginDrag()
	{
		curDrag.copy(touchDragMove);
		startX = touchDragMove.x;
		startY = touchDragMove.y;
	}

	/** Finger moved by (dx,dy) since touch-down. */
	void DragMove(int dx, int dy)
	{
		if (minmax_width.x < minmax_width.y)
			touchDragMove.x = Clamp(startX + dx, minmax_width.x, minmax_width.y);
		if (minmax_height.x < minmax_height.y)
			touchDragMove.y = Clamp(startY + dy, minmax_height.x, minmax_height.y);
		curDrag.copy(touchDragMove);
	}

	/** Finger lifted. */
	void EndDrag()
	{
		curDrag.copy(touchDragMove);
	}

	private static int Clamp(int v, int min, int max)
	{
		return v < min ? min : v > max ? max : v;
	}

	/**
	 * Thin scroll bar at the right edge of the area (shifted by offX, offY), `thick` x 6 px wide.
	 * vertical: draw for the vertical range; track: also draw the track. Nothing when the area
	 * cannot scroll.
	 */
	public void DrawScrollBar(int offX, int offY, int thick, boolean vertical, boolean track)
	{
		int range = minmax_height.y - minmax_height.x;
		if (!vertical || range <= 0 || height <= 0)
			return;
		int w = (thick < 1 ? 1 : thick) * 6;
		int x = left + width - w + offX;
		int y = top + offY;
		long barH = (long)height * height / (height + (long)range);
		if (barH < 40) barH = 40;
		if (barH > height) barH = height;
		int pos = (int)((height - barH) * (minmax_height.y - touchDragMove.y) / range);
		if (pos < 0) pos = 0;
		if (pos > height - barH) pos = (int)(height - barH);
		if (track)
		{
			Graph.SetColor(0x40000000);
			Graph.FillRect(x, y, w, height, 0, 0);
		}
		Graph.SetColor(0xA0FFFFFF);
		Graph.FillRect(x, y + pos, w, (int)barH, 0, 0);
	}
}
