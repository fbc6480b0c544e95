package com.ellator.game.puzzbikmodel.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Hashtable;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

/**
 * Asset loader. Images: img/N.png or img/N_CxR.png (C columns x R rows of equal cells).
 * Animations: ani/N.png or ani/N_FxW.png (F frames left to right, W wraps as rows).
 * Text: file/N.txt and paths given by the caller; binary scene data: scene/N.bin.
 * A missing asset gives null (and a log line), never an exception.
 */
public class ClbLoader
{
	private static final String TAG = "ClbLoader";

	private static AssetManager assets;
	/** id -> { file name, columns (frames), rows (wraps) } */
	private static final HashMap<Integer, Object[]> imgIndex = new HashMap<Integer, Object[]>();
	private static final HashMap<Integer, Object[]> aniIndex = new HashMap<Integer, Object[]>();

	public static void Init(Context ctx)
	{
		assets = ctx.getAssets();
		indexFolder("img", imgIndex);
		indexFolder("ani", aniIndex);
	}

	private static void indexFolder(String dir, HashMap<Integer, Object[]> index)
	{
		index.clear();
		String[] names = null;
		try {
			names = assets.list(dir);
		} catch (IOException e) {
			Log.w(TAG, "cannot list assets " + dir, e);
		}
		if (names == null)
			return;
		for (String name : names) {
			if (!name.endsWith(".png"))
				continue;
			String base = name.substring(0, name.length() - 4);
			String[] parts = base.split("_");
			try {
				int id = Integer.parseInt(parts[0]);
				int cols = 1, rows = 1;
				if (parts.length > 1) {
					int sep = parts[1].indexOf('x');
					if (sep > 0) {
						cols = Integer.parseInt(parts[1].substring(0, sep));
						rows = Integer.parseInt(parts[1].substring(sep + 1));
					}
				}
				index.put(id, new Object[] { dir + "/" + name, cols, rows });
			} catch (NumberFormatException e) {
				Log.w(TAG, "ignoring asset " + dir + "/" + name);
			}
		}
	}

	private static Bitmap decode(String path)
	{
		byte[] data = readAsset(path);
		if (data == null)
			return null;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inScaled = false;
		o.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, o);
		if (bmp == null)
			Log.w(TAG, "cannot decode " + path);
		return bmp;
	}

	/** Whole sheet of image id (null if missing). */
	public static myImage CreateImage(int id)
	{
		Object[] e = imgIndex.get(id);
		if (e == null) {
			Log.w(TAG, "no image " + id);
			return null;
		}
		Bitmap bmp = decode((String)e[0]);
		if (bmp == null)
			return null;
		return new myImage(bmp, (Integer)e[1], (Integer)e[2]);
	}

	/** The frame mask is ignored: the whole sheet is loaded. */
	public static myImage CreateImage(int id, int mask, int unused)
	{
		return CreateImage(id);
	}

	/** Animation id (null if missing). */
	public static AniContainer CreateAniContainer(int id)
	{
		Object[] e = aniIndex.get(id);
		if (e == null) {
			Log.w(TAG, "no animation " + id);
			return null;
		}
		Bitmap bmp = decode((String)e[0]);
		if (bmp == null)
			return null;
		int frames = (Integer)e[1];
		int wraps = (Integer)e[2];
		return new AniContainer(new myImage(bmp, frames, wraps), frames, wraps);
	}

	/**
	 * id 10000..19999 -> AniContainer (an empty one, wrapList_mid2 == null, when the asset is
	 * missing, so a caller's cast and field write stay safe), else image (null if missing).
	 * Shared through table (key Integer id, value myViewRes) with a reference count.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static myViewRes CreateMyViewResource(short id, Hashtable table)
	{
		Integer key = Integer.valueOf(id);
		if (table != null) {
			Object o = table.get(key);
			if (o instanceof myViewRes) {
				((myViewRes)o).refCount++;
				return (myViewRes)o;
			}
		}
		myViewRes res;
		if (id >= 10000 && id < 20000) {
			res = CreateAniContainer(id);
			if (res == null)
				res = new AniContainer(null, 1, 1);
		} else {
			res = CreateImage(id);
		}
		if (res != null) {
			res.resId = id;
			res.refCount = 1;
			if (table != null)
				table.put(key, res);
		}
		return res;
	}

	/** Drops one reference; the last one frees the resource and removes it from table. */
	@SuppressWarnings("rawtypes")
	public static void DeleteMyViewResource(myViewRes res, Hashtable table)
	{
		if (res == null)
			return;
		if (--res.refCount > 0)
			return;
		if (table != null && res.resId >= 0 && table.get(Integer.valueOf(res.resId)) == res)
			table.remove(Integer.valueOf(res.resId));
		res.Free();
	}

	private static byte[] readAsset(String path)
	{
		if (assets == null) {
			Log.w(TAG, "not initialised, cannot read " + path);
			return null;
		}
		if (path == null)
			return null;
		while (path.startsWith("/"))
			path = path.substring(1);
		InputStream in = null;
		try {
			in = assets.open(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		} catch (IOException e) {
			Log.w(TAG, "missing asset " + path);
			return null;
		} finally {
			if (in != null) {
				try { in.close(); } catch (IOException e) { }
			}
		}
	}

	private static String readText(String path)
	{
		byte[] data = readAsset(path);
		if (data == null)
			return null;
		String s = new String(data, StandardCharsets.UTF_8);
		if (s.length() > 0 && s.charAt(0) == '\uFEFF')
			s = s.substring(1);
		return s.replace("\r", "");
	}

	/** Lines of a UTF-8 text asset (no trailing empty line), null if missing. */
	public static String[] getFileStringsByLine(String path)
	{
		String s = readText(path);
		if (s == null)
			return null;
		if (s.endsWith("\n"))
			s = s.substring(0, s.length() - 1);
		return s.split("\n", -1);
	}

	/** Whole text of file/N.txt with every sep turned into '\n' (null if missing). */
	public static String openStringFile(int id, int count, int start, char sep)
	{
		String s = readText("file/" + id + ".txt");
		if (s == null)
			return null;
		return s.replace(sep, '\n');
	}

	/** One line of file/N.txt ("" when the file or the line is missing). */
	public static String LoadStringLine_RegFile(int id, int line)
	{
		String[] lines = getFileStringsByLine("file/" + id + ".txt");
		if (lines == null || line < 0 || line >= lines.length) {
			Log.w(TAG, "no line " + line + " in file/" + id + ".txt");
			return "";
		}
		return lines[line];
	}

	/** Bytes of scene/N.bin, null if missing. */
	public static byte[] LoadData_RegFile(int id)
	{
		return readAsset("scene/" + id + ".bin");
	}
}
