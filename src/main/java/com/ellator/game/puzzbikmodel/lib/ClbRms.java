/*
 * Stores small binary records as files in the app's files directory, with a single record open at
 * a time through shared static streams. Init must run first to set the directory. Then open
 * selects one record: for reading, it loads the whole file into memory; for writing, it starts an
 * empty in-memory buffer. The typed read and write calls then use that record. close stores a
 * pending write by writing a temp file and renaming it over the record, then clears all state.
 */
package com.ellator.game.puzzbikmodel.lib;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Record store: a record named X is the file "rms_X" in the app's files dir. One record is open
 * at a time and read or written sequentially (big-endian). Writes are buffered and stored on
 * close(). Reads past the end return 0.
 */
public class ClbRms
{
	private static final String TAG = "ClbRms";

	private static File dir;
	private static String curName;
	private static DataInputStream in;
	private static ByteArrayOutputStream outBuf;
	private static DataOutputStream out;

	public static void Init(Context ctx)
	{
		// Until this runs, dir is null, so open and Delete return false.
		dir = ctx.getFilesDir();
	}

	private static File RecordFile(String name)
	{
		return new File(dir, "rms_" + name);
	}

	/** Opens a record; false when reading a record that does not exist. maxSize is not enforced. */
	public static boolean open(String name, boolean forWrite, int maxSize)
	{
		// Closing first stores any pending write of the previous record before its state is
		// replaced.
		close();
		if (dir == null || name == null)
			return false;
		if (forWrite)
		{
			// maxSize only sets the starting capacity; the buffer grows past it, and 0 or less
			// starts at 256 bytes.
			outBuf = new ByteArrayOutputStream(maxSize > 0 ? maxSize : 256);
			out = new DataOutputStream(outBuf);
			curName = name;
			return true;
		}
		File f = RecordFile(name);
		if (!f.isFile())
			return false;
		byte[] data = new byte[(int)f.length()];
		try (FileInputStream fis = new FileInputStream(f))
		{
			int off = 0;
			// read may return fewer bytes than asked, so it loops; if the file ends early, the
			// remaining bytes stay 0.
			while (off < data.length)
			{
				int n = fis.read(data, off, data.length - off);
				if (n < 0) break;
				off += n;
			}
		}
		catch (IOException e)
		{
			Log.w(TAG, "read " + name + " failed", e);
			return false;
		}
		in = new DataInputStream(new ByteArrayInputStream(data));
		curName = name;
		return true;
	}

	/** Ends the open record; a written record is stored now. */
	public static void close()
	{
		if (out != null && curName != null && dir != null)
		{
			File f = RecordFile(curName);
			// Bytes go to a .tmp file and are then renamed over the record; if the rename fails,
			// the old record file is deleted and the rename is tried again.
			File tmp = new File(dir, "rms_" + curName + ".tmp");
			try (FileOutputStream fos = new FileOutputStream(tmp))
			{
				fos.write(outBuf.toByteArray());
			}
			catch (IOException e)
			{
				Log.w(TAG, "write " + curName + " failed", e);
			}
			if (!tmp.renameTo(f))
			{
				f.delete();
				tmp.renameTo(f);
			}
		}
		in = null;
		out = null;
		outBuf = null;
		curName = null;
	}

	public static boolean Delete(String name)
	{
		if (dir == null || name == null)
			return false;
		// Deleting the open record drops its state without storing, so its pending write is
		// discarded.
		if (name.equals(curName))
		{
			in = null;
			out = null;
			outBuf = null;
			curName = null;
		}
		File f = RecordFile(name);
		// Also true when the file did not exist to begin with.
		return f.delete() || !f.exists();
	}

	//////////////////////////////////////////////////////////////////////////
	// read

	public static byte readByte()
	{
		// Also 0 while the open record is being written, since in is null then.
		try { return in != null ? in.readByte() : 0; }
		catch (IOException e) { return 0; }
	}

	public static short readShort()
	{
		try { return in != null ? in.readShort() : 0; }
		catch (IOException e) { return 0; }
	}

	public static int readInt()
	{
		try { return in != null ? in.readInt() : 0; }
		catch (IOException e) { return 0; }
	}

	public static long readLong()
	{
		try { return in != null ? in.readLong() : 0; }
		catch (IOException e) { return 0; }
	}

	public static void readByteArray(byte[] dst, int off, int len)
	{
		for (int i = 0; i < len; i++)
			dst[off + i] = readByte();
	}

	public static void readIntArray(int[] dst, int off, int len)
	{
		for (int i = 0; i < len; i++)
			dst[off + i] = readInt();
	}

	//////////////////////////////////////////////////////////////////////////
	// write

	public static void writeByte(byte v)
	{
		// Ignored unless a record is open for writing.
		try { if (out != null) out.writeByte(v); }
		catch (IOException e) { }
	}

	public static void writeShort(short v)
	{
		try { if (out != null) out.writeShort(v); }
		catch (IOException e) { }
	}

	public static void writeInt(int v)
	{
		try { if (out != null) out.writeInt(v); }
		catch (IOException e) { }
	}

	public static void writeLong(long v)
	{
		try { if (out != null) out.writeLong(v); }
		catch (IOException e) { }
	}

	public static void writeByteArray(byte[] src, int off, int len)
	{
		try { if (out != null) out.write(src, off, len); }
		catch (IOException e) { }
	}

	public static void writeIntArray(int[] src, int off, int len)
	{
		// Each int takes 4 big-endian bytes, so readIntArray with the same length reads the values
		// back.
		for (int i = 0; i < len; i++)
			writeInt(src[off + i]);
	}
}
