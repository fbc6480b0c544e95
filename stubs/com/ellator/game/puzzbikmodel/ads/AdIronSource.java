// Stand-in for the IronSource SDK adapter: banner, interstitial and rewarded video (see AdStandIn).
package com.ellator.game.puzzbikmodel.ads;

public class AdIronSource extends AdStandIn
{
	public AdIronSource()
	{
		super(AdControl.AD_IRON, true, true, true, false);
	}
}
