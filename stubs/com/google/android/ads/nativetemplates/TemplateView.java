// Stand-in for the Google native ad template view (com.google.android.ads.nativetemplates.TemplateView).
// An empty FrameLayout; setNativeAd shows nothing.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout
{
	public TemplateView(Context context)
	{
		super(context);
	}

	public TemplateView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setNativeAd(NativeAd nativeAd)
	{
	}
}
