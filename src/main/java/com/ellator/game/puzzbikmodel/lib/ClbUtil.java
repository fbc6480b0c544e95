package com.ellator.game.puzzbikmodel.lib;

import java.util.Calendar;
import java.util.Random;

/**
 * Static helpers: value cipher, random numbers, array fills/shuffles and little-endian byte reads.
 *
 * Cipher: a packed value is the plain value XOR the key (byte/short: the key's low bits, long:
 * the key repeated in both halves). Byte arrays are packed byte by byte with the key's low byte,
 * so an array filled by PackCipherArrayMemset unpacks the same through every byte accessor.
 */
public class ClbUtil
{
	private static final Random rand = new Random();

	//////////////////////////////////////////////////////////////////////////
	// cipher

	public static int PackValueCipher(int key, int v)		{ return v ^ key; }
	public static byte PackValueCipher(int key, byte v)		{ return (byte)(v ^ key); }
	public static short PackValueCipher(int key, short v)	{ return (short)(v ^ key); }
	public static long PackValueCipher(int key, long v)		{ return v ^ LongKey(key); }

	public static int GetUnpackValueCipher(int key, int v)		{ return v ^ key; }
	public static byte GetUnpackValueCipher(int key, byte v)	{ return (byte)(v ^ key); }
	public static short GetUnpackValueCipher(int key, short v)	{ return (short)(v ^ key); }
	public static long GetUnpackValueCipher(int key, long v)	{ return v ^ LongKey(key); }

	private static long LongKey(int key)
	{
		return ((long)key << 32) | (key & 0xffffffffL);
	}

	public static byte GetUnpackCipherByArrayIndex(int key, byte[] arr, int i)
	{
		return (byte)(arr[i] ^ key);
	}

	public static void SetPackCipherByArrayIndex(int key, byte[] arr, int i, int v)
	{
		arr[i] = (byte)(v ^ key);
	}

	/** Int stored big-endian in arr[pos..pos+3], each byte packed. */
	public static int GetUnpackCipherByArrayIndex4(int key, byte[] arr, int pos)
	{
		int v = 0;
		for (int i = 0; i < 4; i++)
			v = (v << 8) | ((arr[pos + i] ^ key) & 0xff);
		return v;
	}

	public static void SetPackCipherByArrayIndex4(int key, byte[] arr, int pos, int v)
	{
		for (int i = 0; i < 4; i++)
			arr[pos + i] = (byte)((v >> (24 - i * 8)) ^ key);
	}

	public static int GetUnpackCipherByIntArrayIndex(int key, int[] arr, int i)
	{
		return arr[i] ^ key;
	}

	public static void SetPackCipherByIntArrayIndex(int key, int[] arr, int i, int v)
	{
		arr[i] = v ^ key;
	}

	/** Fills arr[start..start+len) with the packed value. */
	public static void PackCipherArrayMemset(int key, byte[] arr, int start, int value, int len)
	{
		memset(arr, (byte)(value ^ key), start, len);
	}

	public static void PackCipherIntArrayMemset(int key, int[] arr, int start, int value, int len)
	{
		memset(arr, value ^ key, start, len);
	}

	//////////////////////////////////////////////////////////////////////////
	// random

	/** [0,n); 0 when n <= 0. */
	public static int Rand(int n)
	{
		return n <= 0 ? 0 : rand.nextInt(n);
	}

	/** [a,b); a when b <= a. */
	public static int Rand_2(int a, int b)
	{
		return b <= a ? a : a + rand.nextInt(b - a);
	}

	public static int MIN(int a, int b) { return a < b ? a : b; }
	public static int MAX(int a, int b) { return a > b ? a : b; }

	/** Writes 0..n-1 into a[start..] and shuffles them. */
	public static void MixArray_Byte(byte[] a, int start, int n)
	{
		for (int i = 0; i < n; i++)
			a[start + i] = (byte)i;
		Shuffle(a, start, n);
	}

	/** Shuffles the existing values of a[start..start+n) `passes` times. */
	public static void MixArray_Byte_NoInit(byte[] a, int start, int n, int passes)
	{
		for (int p = 0; p < passes; p++)
			Shuffle(a, start, n);
	}

	private static void Shuffle(byte[] a, int start, int n)
	{
		for (int i = n - 1; i > 0; i--)
		{
			int j = rand.nextInt(i + 1);
			byte t = a[start + i];
			a[start + i] = a[start + j];
			a[start + j] = t;
		}
	}

	/**
	 * Reorders a[start..start+n) so that no two neighbours are equal when that is possible
	 * (random choice among the values that keep the rest arrangeable).
	 */
	public static void MixArray_Byte_NoNeighbor(byte[] a, int start, int n)
	{
		if (n < 2)
			return;
		int[] cnt = new int[256];
		for (int i = 0; i < n; i++)
			cnt[a[start + i] + 128]++;

		int prev = -1;
		for (int pos = 0; pos < n; pos++)
		{
			int rem = n - pos;
			// candidates differ from the previous value
			int total = 0, best = -1;
			for (int v = 0; v < 256; v++)
			{
				if (cnt[v] == 0 || v == prev) continue;
				total += cnt[v];
				if (best < 0 || cnt[v] > cnt[best]) best = v;
			}
			int pick;
			if (best < 0)
				pick = prev;	// only the previous value is left
			else
			{
				// random weighted pick; fall back to the most frequent if the rest would not fit
				int r = rand.nextInt(total);
				pick = best;
				for (int v = 0; v < 256; v++)
				{
					if (cnt[v] == 0 || v == prev) continue;
					if (r < cnt[v]) { pick = v; break; }
					r -= cnt[v];
				}
				if (pick != best && !Arrangeable(cnt, pick, rem - 1))
					pick = best;
			}
			cnt[pick]--;
			a[start + pos] = (byte)(pick - 128);
			prev = pick;
		}
	}

	// can r values (counts after taking `first`) follow `first` with no equal neighbours?
	private static boolean Arrangeable(int[] cnt, int first, int r)
	{
		for (int v = 0; v < 256; v++)
		{
			int c = cnt[v] - (v == first ? 1 : 0);
			int limit = (v == first) ? r / 2 : (r + 1) / 2;
			if (c > limit) return false;
		}
		return true;
	}

	/** Number of decimal digits (0 -> 1). */
	public static int NumberCount(int v)
	{
		long n = Math.abs((long)v);
		int c = 1;
		while (n >= 10)
		{
			n /= 10;
			c++;
		}
		return c;
	}

	public static int Distance2D(int x1, int y1, int x2, int y2)
	{
		return ClbMath.Distance2D(x1, y1, x2, y2);
	}

	//////////////////////////////////////////////////////////////////////////
	// arrays: (array, value, start, count)

	public static void memset(int[] arr, int value, int start, int count)
	{
		for (int i = 0; i < count; i++) arr[start + i] = value;
	}

	public static void memset(byte[] arr, int value, int start, int count)
	{
		for (int i = 0; i < count; i++) arr[start + i] = (byte)value;
	}

	public static void memset(short[] arr, int value, int start, int count)
	{
		for (int i = 0; i < count; i++) arr[start + i] = (short)value;
	}

	public static void memset(long[] arr, long value, int start, int count)
	{
		for (int i = 0; i < count; i++) arr[start + i] = value;
	}

	/** Overlap-safe copy. */
	public static void memcpy(int[] src, int srcPos, int[] dst, int dstPos, int len)
	{
		System.arraycopy(src, srcPos, dst, dstPos, len);
	}

	//////////////////////////////////////////////////////////////////////////
	// little-endian byte access (scene files: a line's element is found by the low byte of its order)

	public static short readShort(byte[] b, int off)
	{
		return (short)((b[off] & 0xff) | ((b[off + 1] & 0xff) << 8));
	}

	public static short readShort_Sign(byte[] b, int off)
	{
		return readShort(b, off);
	}

	public static int readInt_Sign(byte[] b, int off)
	{
		return (readShort(b, off) & 0xffff) | (readShort(b, off + 2) << 16);
	}

	public static void writeShort_Sign(short v, byte[] b, int off)
	{
		b[off] = (byte)v;
		b[off + 1] = (byte)(v >> 8);
	}

	//////////////////////////////////////////////////////////////////////////
	// system

	public static long CurrentTimeMs()
	{
		return System.currentTimeMillis();
	}

	/** 1: day of year, 2: hour*100 + minute, else 0. */
	public static int GetCurrentDayTime(int kind)
	{
		Calendar c = Calendar.getInstance();
		switch (kind)
		{
		case 1: return c.get(Calendar.DAY_OF_YEAR);
		case 2: return c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
		}
		return 0;
	}

	public static String DirectoryCombine(String dir, String name)
	{
		return dir + "/" + name;
	}

	/** Asset paths are relative to the asset root already. */
	public static String DirectoryCombine_FullPath(String path)
	{
		return path;
	}

	public static void SystemGC()
	{
		System.gc();
	}
}
