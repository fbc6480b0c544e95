package com.ellator.game.puzzbikmodel;

import java.util.Hashtable;

/** Shared table of view resources loaded for speech scenes (see ClbLoader.CreateMyViewResource). */
@SuppressWarnings("rawtypes")
public class ResourceManager
{
	public static Hashtable imgResHashTable = new Hashtable();
}
