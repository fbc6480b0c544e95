package com.ellator.game.puzzbikmodel.cdata;

import com.ellator.game.puzzbikmodel.lib.ClbSound;

/** Game-side sound calls over ClbSound. Channel 102 = BGM. */
public class Sound
{
	/** One-shot effect on channel 0. */
	public static void SetEf(int id)
	{
		ClbSound.play(id, false, 0);
	}

	/** One-shot effect on channel ch. */
	public static void SetEf(int id, int ch)
	{
		ClbSound.play(id, false, ch);
	}

	/** (id, 0, loop, channel) */
	public static void SetSound(int id, int param, boolean loop, int ch)
	{
		ClbSound.play(id, loop, ch);
	}

	/** (id, 0, loop, channel) */
	public static void play(int id, int param, boolean loop, int ch)
	{
		ClbSound.play(id, loop, ch);
	}

	public static int getCurPlayingIndex(int ch)
	{
		return ClbSound.getCurPlayingIndex(ch);
	}

	public static int getVibration()
	{
		return ClbSound.getVibration();
	}

	public static float getVolumeBgm()
	{
		return ClbSound.getVolumeBgm();
	}
}
