package com.ellator.game.puzzbikmodel;

import com.ellator.game.puzzbikmodel.lib.AniContainer;
import com.ellator.game.puzzbikmodel.lib.myImage;

/** Shared constants and small macros. Fixed point is 16.16 (FIX(1) = 65536, as ClbMath). */
public class cons
{
	public static final int FIX_SHIFT = 16;

	/** Line heights in px for normal (~28 px) and large (~36 px) fonts. */
	public static final int TEXT_GAP_NORMAL = 36;
	public static final int TEXT_GAP_LARGY = 46;

	public static final String encodingDefault = "UTF-8";

	/** Record names; index = Applet.SaveFile kind (6 = puzzle state). */
	public static final String[] saveFileName = {
		"SETTING",		// 0 settings (language, volumes, vibration)
		"GAMEDATA",		// 1 Applet.gameData
		"CDATA",		// 2 flag table
		"SDATA",		// 3 wallet and inventory
		"USERDATA",		// 4
		"GIFTBOX",		// 5
		"PUZZLE",		// 6 puzzle state
		"FAQ",			// 7
		"PAYCHARGE",	// 8
		"GAMERESULT",	// 9
		"SAVE10",		// 10
		"SAVE11",		// 11
		"SAVE12",		// 12
		"THEMA",		// 13 (ThemaProc itself uses "TMA" + thema)
	};

	public static int FIX(int v)				{ return v << FIX_SHIFT; }
	public static int UNFIX(int v)				{ return v >> FIX_SHIFT; }
	public static int FIXMULT(int a, int b)		{ return (int)(((long)a * b) >> FIX_SHIFT); }
	public static int ABS(int v)				{ return v < 0 ? -v : v; }

	/** Releases the image if non-null (callers null their reference). */
	public static void SAFE_DELETE_IMAGE(myImage img)
	{
		if (img != null)
			img.Free();
	}

	public static void SAFE_DELETE_ANICONTAINER(AniContainer ani)
	{
		if (ani != null)
			ani.Free();
	}
}
