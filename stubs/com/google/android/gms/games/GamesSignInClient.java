// Stand-in for Google Play Games sign-in (com.google.android.gms.games.GamesSignInClient).
// The service is not available here, so sign-in always reports "not signed in".
package com.google.android.gms.games;

import android.app.Activity;

public class GamesSignInClient
{
	public GamesSignInClient(Activity activity)
	{
	}

	/** Returns true when signed in; always false here. */
	public boolean signIn()
	{
		return false;
	}
}
