// Stand-in for the ad network SDKs: the part shared by AdIronSource, AdApplovin, AdAdmob, AdPangle
// and AdTapjoy. No network: an ad is ready at once, a banner is an empty View, and a full-screen or
// rewarded ad closes at once and reports that it was watched, calling back into AdControl as the
// SDK callback would (posted to the main looper, so it runs after AdControl's show call returns).
package com.ellator.game.puzzbikmodel.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ellator.game.puzzbikmodel.Applet;

public class AdStandIn extends AdsInterface
{
	protected int adId;						// AdControl.AD_* of this network
	protected boolean bBanner, bFull, bRv, bOpen;	// kinds this network serves

	protected View bannerView;
	protected ViewGroup.LayoutParams bannerParam;
	protected boolean bBannerVisible;

	protected Handler handler = new Handler(Looper.getMainLooper());

	public AdStandIn(int adId, boolean bBanner, boolean bFull, boolean bRv, boolean bOpen)
	{
		this.adId = adId;
		this.bBanner = bBanner;
		this.bFull = bFull;
		this.bRv = bRv;
		this.bOpen = bOpen;
	}

	@Override
	public void Initialize(Activity activity)
	{
		if(bBanner && activity != null)
		{
			// empty view at the bottom; wrap_content gives it no height
			bannerParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
			bannerView = new View(activity);
			bannerView.setLayoutParams(bannerParam);
		}
	}

	@Override public void init()		{}
	@Override public void Update()		{}
	@Override public void OnStart()		{}
	@Override public void OnStop()		{}
	@Override public void OnResume()	{}
	@Override public void OnPause()		{}
	@Override public void OnDestroy()	{}

	@Override
	public void LoadBannerAd()
	{
		bLoad_adView = (bannerView != null);
	}

	@Override
	public void ShowBannerAd()
	{
		if(bannerView == null)	return;
		bannerView.setVisibility(View.VISIBLE);
		bBannerVisible = true;
	}

	@Override
	public void HideBannerAd()
	{
		if(bannerView != null)	bannerView.setVisibility(View.GONE);
		bBannerVisible = false;
	}

	@Override public boolean CheckBannerVisible()				{ return bBannerVisible; }
	@Override public int GetHeightBannerAd()					{ return 0; }
	@Override public View GetBannerView()						{ return bannerView; }
	@Override public View GetBannerLayout()						{ return bannerView; }
	@Override public ViewGroup.LayoutParams GetBannerParam()	{ return bannerParam; }

	@Override public void LoadFullAd(boolean forced)	{}
	@Override public int CheckShowFullAd()				{ return bFull ? adId : -1; }
	@Override public void DeleteFullAd()				{}
	@Override public boolean CheckFullAdVisible()		{ return false; }

	@Override
	public void ShowFullAd(int idx)
	{
		if(!bFull)	return;
		// closed at once; only the normal type carries a reward
		handler.post(new Runnable() {
			@Override
			public void run() {
				AdControl adControl = Applet.netManager.adControl;
				if(adControl.fullAdsType == AdControl.FULL_ADS_TYPE_NORMAL)
					adControl.ApplyFullAd();
			}
		});
	}

	@Override public int RV_CheckShow()	{ return bRv ? adId : -1; }

	@Override
	public void RV_Show()
	{
		if(!bRv)	return;
		// watched to the end at once
		handler.post(new Runnable() {
			@Override
			public void run() {
				Applet.netManager.adControl.ApplyRewardVideo();
			}
		});
	}

	@Override public boolean CheckOpenAds()				{ return bOpen; }
	@Override public void ShowOpenAds(boolean forced)	{}
}
