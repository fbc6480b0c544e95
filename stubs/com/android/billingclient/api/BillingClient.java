// Stand-in for Google Play Billing (com.android.billingclient.api.BillingClient).
// There is no store here: every purchase flow answers BILLING_UNAVAILABLE, i.e. unpaid.
// Only test code may set answer to OK to take the paid path.
package com.android.billingclient.api;

import android.app.Activity;

public class BillingClient
{
	public static final int OK = 0;
	public static final int BILLING_UNAVAILABLE = 3;

	/** The answer of every purchase flow (tests only may change it). */
	public static int answer = BILLING_UNAVAILABLE;

	public BillingClient(Activity activity)
	{
	}

	/** Starts buying productId; returns OK when paid. */
	public int launchBillingFlow(String productId)
	{
		return answer;
	}
}
