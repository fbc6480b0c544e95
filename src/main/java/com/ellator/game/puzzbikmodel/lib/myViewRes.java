package com.ellator.game.puzzbikmodel.lib;

/**
 * Common base of the resources ClbLoader hands out (myImage, AniContainer).
 * resId/refCount are kept by ClbLoader.CreateMyViewResource / DeleteMyViewResource.
 */
public abstract class myViewRes
{
	int resId = -1;
	int refCount = 0;

	/** Releases the resource; drawing it afterwards is a no-op. */
	public abstract void Free();
}
