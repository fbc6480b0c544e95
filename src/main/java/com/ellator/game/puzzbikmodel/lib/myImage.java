package com.ellator.game.puzzbikmodel.lib;

import android.graphics.Bitmap;

/**
 * A sprite sheet: one Bitmap cut into cols x rows cells of equal size.
 * Column = idx argument of the Graph draw calls, row = frame argument.
 */
public class myImage extends myViewRes
{
	Bitmap bmp;
	int cols;
	int rows;
	int cellW;
	int cellH;

	public myImage(Bitmap bmp, int cols, int rows)
	{
		this.bmp = bmp;
		this.cols = cols > 0 ? cols : 1;
		this.rows = rows > 0 ? rows : 1;
		if (bmp != null) {
			cellW = bmp.getWidth() / this.cols;
			cellH = bmp.getHeight() / this.rows;
		}
	}

	/** Cell width in px (0 for null or freed images); n is the cell index, all cells are equal. */
	public static int getWidth_Image(myImage img, int n)
	{
		if (img == null || img.bmp == null)
			return 0;
		return img.cellW;
	}

	/** Cell height in px (0 for null or freed images). */
	public static int getHeight_Image(myImage img, int n)
	{
		if (img == null || img.bmp == null)
			return 0;
		return img.cellH;
	}

	/** Drops the bitmap (not recycled, so a stale reference only stops drawing). */
	@Override
	public void Free()
	{
		bmp = null;
		cellW = 0;
		cellH = 0;
	}
}
