// Stand-in for the AppLovin MAX SDK adapter: banner, interstitial, rewarded video and app-open
// (see AdStandIn). No native ad is loaded, so nativeAd and nativeView stay null.
package com.ellator.game.puzzbikmodel.ads;

import com.applovin.mediation.nativeAds.MaxNativeAdView;

public class AdApplovin extends AdStandIn
{
	public Object nativeAd = null;				// the loaded MAX native ad
	public MaxNativeAdView nativeView = null;	// its view

	public AdApplovin()
	{
		super(AdControl.AD_APPLOVIN, true, true, true, true);
	}
}
