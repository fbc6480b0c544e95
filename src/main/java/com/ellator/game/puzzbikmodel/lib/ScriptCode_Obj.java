package com.ellator.game.puzzbikmodel.lib;

/** Object script code of a speech scene (kind byte 1). */
public class ScriptCode_Obj extends ScriptCode_Base
{
	public ScriptCode_Obj()
	{
		script_kind = 1;
	}

	/** Copies code[offset..] into dst. */
	public static void SetScriptCodeObj(byte[] code, int offset, ScriptCode_Obj dst)
	{
		CopyCode(code, offset, dst);
		dst.script_kind = 1;
	}

	public static void FreeScriptCodeObj(ScriptCode_Base sc)
	{
		if (sc != null)
			sc.code = null;
	}
}
