// Stand-in for the Tapjoy SDK adapter: offerwall and currency only. The offerwall closes at once
// and the currency query reports 0 points.
package com.ellator.game.puzzbikmodel.ads;

import com.ellator.game.puzzbikmodel.Applet;

public class AdTapjoy extends AdStandIn
{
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
		Applet.netManager.adControl.ApplyOfferwallReward(0);
	}
}
