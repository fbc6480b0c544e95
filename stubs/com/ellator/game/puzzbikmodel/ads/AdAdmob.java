// Stand-in for the Google AdMob SDK adapter: banner, interstitial, rewarded video and app-open
// (see AdStandIn). No native ad is loaded, so nativeAd stays null.
package com.ellator.game.puzzbikmodel.ads;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdAdmob extends AdStandIn
{
	public NativeAd nativeAd = null;

	public AdAdmob()
	{
		super(AdControl.AD_ADMOB, true, true, true, true);
	}
}
