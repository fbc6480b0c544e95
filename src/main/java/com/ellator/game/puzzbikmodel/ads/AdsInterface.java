package com.ellator.game.puzzbikmodel.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * One ad network as AdControl drives it; ads[] is indexed by AdControl.AD_*.
 * An abstract class rather than an interface, because AdControl also reads the two fields.
 */
public abstract class AdsInterface
{
	public boolean bLoad_adView = false;		// banner view loaded (DecideBannerOrder)
	public int cpm_native = AdControl.CPM_LOW;	// native ad CPM class; CPM_HIGH puts Google native first

	public abstract void Initialize(Activity activity);
	public abstract void init();
	public abstract void Update();

	public abstract void OnStart();
	public abstract void OnStop();
	public abstract void OnResume();
	public abstract void OnPause();
	public abstract void OnDestroy();

	// banner
	public abstract void LoadBannerAd();
	public abstract void ShowBannerAd();
	public abstract void HideBannerAd();
	public abstract boolean CheckBannerVisible();
	public abstract int GetHeightBannerAd();
	public abstract View GetBannerView();
	public abstract View GetBannerLayout();
	public abstract ViewGroup.LayoutParams GetBannerParam();

	// interstitial: CheckShowFullAd returns this network's AD_* id when ready, else -1
	public abstract void LoadFullAd(boolean forced);
	public abstract int CheckShowFullAd();
	public abstract void ShowFullAd(int idx);
	public abstract void DeleteFullAd();
	public abstract boolean CheckFullAdVisible();

	// rewarded video: RV_CheckShow returns this network's AD_* id when ready, else -1
	public abstract int RV_CheckShow();
	public abstract void RV_Show();

	// app-open ad
	public abstract boolean CheckOpenAds();
	public abstract void ShowOpenAds(boolean forced);
}
