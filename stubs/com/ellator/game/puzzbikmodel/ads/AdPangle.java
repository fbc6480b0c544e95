// Stand-in for the Pangle SDK adapter: banner only (see AdStandIn).
package com.ellator.game.puzzbikmodel.ads;

public class AdPangle extends AdStandIn
{
	public AdPangle()
	{
		super(AdControl.AD_PANGLE, true, false, false, false);
	}
}
