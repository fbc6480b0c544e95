// Stand-in for the remote config (Firebase Remote Config facade). No server: every value is
// its default.
package com.ellator.game.puzzbikmodel;

public class fbrconfig
{
	/** Minutes between rewarded videos. */
	public static int getREWARD_ADS_TIME_GAP()
	{
		return 3;
	}

	/** New day: the day gift values would be fetched again. */
	public static void ResetDayGift()
	{
	}
}
