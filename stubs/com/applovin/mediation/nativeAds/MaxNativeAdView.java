// Stand-in for the AppLovin MAX native ad view (com.applovin.mediation.nativeAds.MaxNativeAdView).
// An empty FrameLayout; no native ad is loaded here.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout
{
	public MaxNativeAdView(Context context)
	{
		super(context);
	}
}
