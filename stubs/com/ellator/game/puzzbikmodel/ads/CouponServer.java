// Stand-in for the coupon server. No server: every code is answered "invalid coupon", except
// the one code a test may register in validCode (worth validReward dia, usable once).
package com.ellator.game.puzzbikmodel.ads;

public class CouponServer
{
	public static final int RESULT_INVALID = -1;

	public static String validCode = null;
	public static int validReward = 0;

	/** Returns the reward (dia, > 0) of a valid code, or RESULT_INVALID. */
	public static int useCoupon(String code, String gameId)
	{
		if(validCode == null || !validCode.equals(code))
			return RESULT_INVALID;
		validCode = null;
		return validReward;
	}
}
