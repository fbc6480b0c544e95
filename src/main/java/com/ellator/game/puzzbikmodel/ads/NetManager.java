package com.ellator.game.puzzbikmodel.ads;

import com.ellator.game.puzzbikmodel.Applet;

/**
 * Network start-up and the ad/coupon clients (Applet.netManager).
 */
public class NetManager
{
	public AdControl adControl = new AdControl();
	public Coupon coupon = new Coupon();

	/**
	 * Logo screen: sets up the ad networks and loads the ad counts. Until this has run,
	 * adControl.ads is null and the AdControl lifecycle calls must not be made.
	 */
	public void InitStart()
	{
		if(adControl.ads != null)	return;		// once

		adControl.Initialize();
		adControl.InitClass(Applet.mainApp);
		adControl.init();
		adControl.LoadData();
	}

	/**
	 * Title screen: first banner and interstitial loads.
	 */
	public void InitStart_2()
	{
		adControl.LoadBannerAd();
		adControl.LoadFullAd(false);
	}
}
