package com.ellator.game.puzzbikmodel.lib;

/** One loaded script of a speech scene. */
public class ScriptInstance
{
	public ScriptCode_Base scriptCode;

	public ScriptInstance(ScriptCode_Base code)
	{
		scriptCode = code;
	}
}
