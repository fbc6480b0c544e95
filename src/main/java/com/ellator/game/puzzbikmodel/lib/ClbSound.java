package com.ellator.game.puzzbikmodel.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseIntArray;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sound over SoundPool. Sound N is the asset snd/N.wav, loaded on first use (a missing file is
 * ignored). Sounds play on numbered channels; channel 102 is the BGM (looped, a new BGM stops the
 * previous one). A looped sound also replaces the looped sound of its channel. Volume levels are
 * 0..5 (stream volume = level / 5). Voices use the voice volume.
 */
public class ClbSound
{
	private static final String TAG = "ClbSound";
	public static final int CHANNEL_BGM = 102;
	private static final int CHANNEL_MAX = 128;
	private static final int LEVEL_MAX = 5;

	private static Context ctx;
	private static SoundPool pool;
	private static Vibrator vibrator;

	// sound index -> pool sample id (0 = missing file), loaded sample ids, wav lengths in ms
	private static final SparseIntArray sampleOf = new SparseIntArray();
	private static final SparseIntArray loaded = new SparseIntArray();
	private static final SparseIntArray lengthMs = new SparseIntArray();

	// per channel: current sound index (-1 none), last index, stream, loop, end time
	private static final int[] chIndex = new int[CHANNEL_MAX];
	private static final int[] chLast = new int[CHANNEL_MAX];
	private static final int[] chStream = new int[CHANNEL_MAX];
	private static final boolean[] chLoop = new boolean[CHANNEL_MAX];
	private static final long[] chEnd = new long[CHANNEL_MAX];

	private static int volume = LEVEL_MAX;
	private static int volumeBgm = LEVEL_MAX;
	private static int volumeVoice = LEVEL_MAX;
	private static int vibration = 1;

	public static void Init(Context context)
	{
		ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		for (int i = 0; i < CHANNEL_MAX; i++)
		{
			chIndex[i] = -1;
			chLast[i] = -1;
		}
		AudioAttributes attr = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
		pool = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(attr).build();
		pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool sp, int sampleId, int status)
			{
				if (status == 0)
					OnLoaded(sampleId);
			}
		});
		vibrator = (Vibrator)ctx.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/** Voices (v_w_*, v_thanks, voc_*) follow the voice volume. */
	private static boolean IsVoice(int index)
	{
		return (index >= 43 && index <= 57) || index == 200 || index == 400 || index == 401;
	}

	private static float StreamVolume(int index, int ch)
	{
		int level = ch == CHANNEL_BGM ? volumeBgm : IsVoice(index) ? volumeVoice : volume;
		if (level < 0) level = 0;
		if (level > LEVEL_MAX) level = LEVEL_MAX;
		return level / (float)LEVEL_MAX;
	}

	private static int Channel(int ch)
	{
		return (ch >= 0 && ch < CHANNEL_MAX) ? ch : 0;
	}

	/** Plays sound `index` on channel `ch`. */
	public static void play(int index, boolean loop, int ch)
	{
		ch = Channel(ch);
		if (pool == null || index < 0)
			return;
		float vol = StreamVolume(index, ch);
		// effects at volume 0 are skipped; the BGM keeps running silently so it can be turned up
		if (vol <= 0f && ch != CHANNEL_BGM && !loop)
			return;
		int sample = Sample(index);
		boolean ready = sample != 0 && loaded.get(sample, 0) != 0;
		if (!loop && ch != CHANNEL_BGM && chLoop[ch] && chIndex[ch] >= 0)
		{
			// a one-shot over a looping channel plays beside it, untracked
			if (ready)
				pool.play(sample, vol, vol, 1, 0, 1f);
			return;
		}
		if (ch == CHANNEL_BGM || loop)
			stop(ch);

		chIndex[ch] = index;
		chLast[ch] = index;
		chLoop[ch] = loop || ch == CHANNEL_BGM;
		chStream[ch] = 0;
		int len = lengthMs.get(index, 1000);
		chEnd[ch] = SystemClock.uptimeMillis() + len;
		if (ready)
			chStream[ch] = pool.play(sample, vol, vol, ch == CHANNEL_BGM ? 2 : 1, chLoop[ch] ? -1 : 0, 1f);
	}

	/** Stops what plays on channel `ch`. */
	public static void stop(int ch)
	{
		ch = Channel(ch);
		if (pool != null && chStream[ch] != 0)
			pool.stop(chStream[ch]);
		chStream[ch] = 0;
		chIndex[ch] = -1;
		chLoop[ch] = false;
	}

	private static boolean IsPlaying(int ch)
	{
		if (chIndex[ch] < 0)
			return false;
		if (chLoop[ch])
			return true;
		return SystemClock.uptimeMillis() < chEnd[ch];
	}

	/** 1 while something plays on the channel, else 0. */
	public static int getPlayState(int ch)
	{
		return IsPlaying(Channel(ch)) ? 1 : 0;
	}

	/** Index playing on the channel, -1 when none. */
	public static int getCurPlayingIndex(int ch)
	{
		ch = Channel(ch);
		return IsPlaying(ch) ? chIndex[ch] : -1;
	}

	/** Index last started on the channel, -1 when none. */
	public static int getLastSoundIndex(int ch)
	{
		return chLast[Channel(ch)];
	}

	// pool sample of a sound index, loading it on first use
	private static int Sample(int index)
	{
		int idx = sampleOf.indexOfKey(index);
		if (idx >= 0)
			return sampleOf.valueAt(idx);
		int sample = 0;
		String path = "snd/" + index + ".wav";
		try
		{
			AssetFileDescriptor afd = ctx.getAssets().openFd(path);
			sample = pool.load(afd, 1);
			afd.close();
			lengthMs.put(index, WavLengthMs(ctx.getAssets(), path));
		}
		catch (IOException e)
		{
			Log.w(TAG, "missing " + path);
		}
		sampleOf.put(index, sample);
		return sample;
	}

	// a sample finished loading: start channels still waiting for it
	private static void OnLoaded(int sample)
	{
		loaded.put(sample, 1);
		for (int ch = 0; ch < CHANNEL_MAX; ch++)
		{
			if (chStream[ch] != 0 || !IsPlaying(ch) || sampleOf.get(chIndex[ch], 0) != sample)
				continue;
			float vol = StreamVolume(chIndex[ch], ch);
			chStream[ch] = pool.play(sample, vol, vol, ch == CHANNEL_BGM ? 2 : 1, chLoop[ch] ? -1 : 0, 1f);
		}
	}

	// length of a PCM wav from its header; 1000 ms if unreadable
	private static int WavLengthMs(AssetManager am, String path)
	{
		try (InputStream is = am.open(path))
		{
			byte[] h = new byte[4096];
			int n = 0, r;
			while (n < h.length && (r = is.read(h, n, h.length - n)) > 0)
				n += r;
			int byteRate = 0;
			for (int p = 12; p + 8 <= n; )
			{
				int size = LE32(h, p + 4);
				if (h[p] == 'f' && h[p + 1] == 'm' && h[p + 2] == 't' && p + 20 <= n)
					byteRate = LE32(h, p + 16);
				else if (h[p] == 'd' && h[p + 1] == 'a' && h[p + 2] == 't' && h[p + 3] == 'a')
					return byteRate > 0 ? (int)(size * 1000L / byteRate) : 1000;
				if (size < 0) break;
				p += 8 + size + (size & 1);
			}
		}
		catch (IOException e)
		{
		}
		return 1000;
	}

	private static int LE32(byte[] b, int p)
	{
		return (b[p] & 0xff) | ((b[p + 1] & 0xff) << 8) | ((b[p + 2] & 0xff) << 16) | ((b[p + 3] & 0xff) << 24);
	}

	//////////////////////////////////////////////////////////////////////////
	// volumes (levels 0..5)

	public static void setVolume(int level)
	{
		volume = level;
		UpdateVolumes();
	}

	public static void setVolumeBgm(int level)
	{
		volumeBgm = level;
		UpdateVolumes();
	}

	public static void setVolumeVoice(int level)
	{
		volumeVoice = level;
		UpdateVolumes();
	}

	public static float getVolume()		{ return volume; }
	public static float getVolumeBgm()	{ return volumeBgm; }

	private static void UpdateVolumes()
	{
		if (pool == null)
			return;
		for (int ch = 0; ch < CHANNEL_MAX; ch++)
		{
			if (chStream[ch] == 0) continue;
			float v = StreamVolume(chIndex[ch], ch);
			pool.setVolume(chStream[ch], v, v);
		}
	}

	//////////////////////////////////////////////////////////////////////////
	// vibration

	public static int getVibration()		{ return vibration; }
	public static void setVibration(int on)	{ vibration = on != 0 ? 1 : 0; }

	/** Vibrates for `duration` ms; strength 0..100 (amplitude), only while vibration is on. */
	public static void VibrationSet(int strength, int duration)
	{
		if (vibration == 0 || vibrator == null || duration <= 0)
			return;
		try
		{
			if (Build.VERSION.SDK_INT >= 26)
			{
				int amp = strength * 255 / 100;
				if (amp < 1) amp = 1;
				if (amp > 255) amp = 255;
				if (!vibrator.hasAmplitudeControl()) amp = VibrationEffect.DEFAULT_AMPLITUDE;
				vibrator.vibrate(VibrationEffect.createOneShot(duration, amp));
			}
			else
				vibrator.vibrate(duration);
		}
		catch (RuntimeException e)
		{
			Log.w(TAG, "vibrate failed", e);
		}
	}
}
