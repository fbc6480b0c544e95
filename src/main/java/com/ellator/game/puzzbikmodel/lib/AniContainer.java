package com.ellator.game.puzzbikmodel.lib;

/**
 * A loaded animation: a sheet of frameCount frames (columns) x wrapCount wraps (rows),
 * plus its playback state. Drawn by KeyAniManager.Paint_OP_Container_Ani.
 */
public class AniContainer extends myViewRes
{
	public int tick;
	public int curWrapIndex;
	/** Non-null while loaded (holds the sheet). */
	public Object[] wrapList_mid2;

	myImage sheet;
	int frameCount = 1;
	int wrapCount = 1;

	AniContainer(myImage sheet, int frames, int wraps)
	{
		this.sheet = sheet;
		this.frameCount = frames > 0 ? frames : 1;
		this.wrapCount = wraps > 0 ? wraps : 1;
		if (sheet != null)
			wrapList_mid2 = new Object[] { sheet };
	}

	public static void Update(AniContainer ani)
	{
		if (ani != null)
			ani.tick++;
	}

	@Override
	public void Free()
	{
		if (sheet != null)
			sheet.Free();
		sheet = null;
		wrapList_mid2 = null;
	}
}
