// Stand-in for the Tapjoy SDK adapter: offerwall and currency only. The offerwall closes at once
// and the currency query reports the points earned meanwhile: none, unless a test sets points.
package com.ellator.game.puzzbikmodel.ads;

import com.ellator.game.puzzbikmodel.Applet;

public class AdTapjoy extends AdStandIn
{
	public static int points = 0;		// earned on the offerwall, reported (and spent) by QueryPoint

	public AdTapjoy()
	{
		super(AdControl.AD_TAPJOY, false, false, false, false);
	}

	public void OfferwallInit()
	{
	}

	public void callShowOffers()
	{
	}

	public void QueryPoint()
	{
		int earned = points;
		points = 0;
		Applet.netManager.adControl.ApplyOfferwallReward(earned);
	}
}
