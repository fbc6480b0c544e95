// Stand-in for the GDPR consent dialog (consent SDK). There is nothing to ask here.
package com.ellator.game.puzzbikmodel.ads;

import android.app.Activity;

public class GDPR_Message
{
	public static void initialize(Activity activity)
	{
	}
}
