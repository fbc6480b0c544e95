// Stand-in for the Google Mobile Ads native ad (com.google.android.gms.ads.nativead.NativeAd).
// Type only: no native ad is ever loaded here, so AdAdmob.nativeAd stays null.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd
{
}
