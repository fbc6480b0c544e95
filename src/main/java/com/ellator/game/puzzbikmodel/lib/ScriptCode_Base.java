package com.ellator.game.puzzbikmodel.lib;

/**
 * Script code of a speech scene (kind byte 0). A data holder: the code bytes after the kind byte
 * are kept as they are.
 */
public class ScriptCode_Base
{
	public int id;
	/** 0 = base script, 1 = object script (ScriptCode_Obj). */
	public int script_kind;
	public byte[] code;

	public ScriptCode_Base()
	{
	}

	/** Copies code[offset..] into dst. */
	public static void SetScriptCode(byte[] code, int offset, ScriptCode_Base dst)
	{
		CopyCode(code, offset, dst);
		dst.script_kind = 0;
	}

	public static void FreeScriptCodeObj(ScriptCode_Base sc)
	{
		if (sc != null)
			sc.code = null;
	}

	static void CopyCode(byte[] code, int offset, ScriptCode_Base dst)
	{
		int len = (code == null || offset >= code.length) ? 0 : code.length - offset;
		dst.code = new byte[len];
		if (len > 0)
			System.arraycopy(code, offset, dst.code, 0, len);
	}
}
