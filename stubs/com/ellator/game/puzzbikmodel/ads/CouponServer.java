// Stand-in for the coupon server. No server: every code is answered "invalid coupon".
package com.ellator.game.puzzbikmodel.ads;

public class CouponServer
{
	public static final int RESULT_INVALID = -1;

	/** Returns the reward (dia, > 0) of a valid code, or RESULT_INVALID. */
	public static int useCoupon(String code, String gameId)
	{
		return RESULT_INVALID;
	}
}
