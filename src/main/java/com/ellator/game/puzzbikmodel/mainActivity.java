/*
 * Hosts the game in a single activity: onCreate builds a FrameLayout whose first child is
 * GameScreen, then calls Applet.Init. While the activity is resumed, a main-looper Runnable calls
 * Applet.Tick every 33 ms and invalidates the game view, which paints Graph.screenBuffer scaled to
 * the view width. Touches are scaled back to logical coordinates and passed to TouchScreen.
 * Lifecycle callbacks reach AdControl only once its ads exist, and the public methods let the game
 * open store pages, links, mail, sign-in and a purchase flow.
 */
package com.ellator.game.puzzbikmodel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.ellator.game.puzzbikmodel.ads.AdControl;
import com.ellator.game.puzzbikmodel.lib.Graph;
import com.google.android.gms.games.GamesSignInClient;

public class mainActivity extends Activity
{
	static final String TAG = "mainActivity";
	/**
	 * The delay is counted after each tick's work, so the real frame rate can fall below about 30
	 * per second.
	 */
	static final int FRAME_MS = 33;

	/** Child 0 is the game view; ads and the coupon view are added above it. */
	public static ViewGroup gameView;
	public String verName = "1.0";

	private final Handler frameHandler = new Handler(Looper.getMainLooper());
	/**
	 * Re-posts itself at the end of each run, so the loop keeps going until removeCallbacks. Tick
	 * runs before invalidate, so onDraw shows the state just computed.
	 */
	private final Runnable frameTick = new Runnable()
	{
		@Override public void run()
		{
			Applet.Tick();
			gameView.getChildAt(0).invalidate();
			frameHandler.postDelayed(this, FRAME_MS);
		}
	};

	/** Draws Graph.screenBuffer scaled to the view width; touches go to TouchScreen in logical coordinates. */
	static class GameScreen extends View
	{
		private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		private final Rect dst = new Rect();

		GameScreen(Context context)
		{
			super(context);
		}

		@Override protected void onDraw(Canvas canvas)
		{
			Bitmap buf = Graph.screenBuffer;
			if (buf == null || getWidth() == 0)
				return;
			// Keeps the buffer's aspect ratio. For example, a 720x1280 buffer in a 1080-wide view
			// draws 1920 tall; the multiply comes before the integer divide.
			dst.set(0, 0, getWidth(), buf.getHeight() * getWidth() / buf.getWidth());
			canvas.drawBitmap(buf, null, dst, paint);
		}

		@Override public boolean onTouchEvent(MotionEvent e)
		{
			if (getWidth() == 0)
				return true;
			// Both axes use the width ratio because onDraw scales uniformly. For example, with
			// lcd_w 720 and a 1080-wide view, a touch at (540, 960) becomes (360, 640).
			int x = (int)(e.getX() * Graph.lcd_w / getWidth());
			int y = (int)(e.getY() * Graph.lcd_w / getWidth());
			switch (e.getActionMasked())
			{
			case MotionEvent.ACTION_DOWN:
				TouchScreen.TouchDown(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				TouchScreen.TouchMove(x, y);
				break;
			case MotionEvent.ACTION_UP:
			// Cancel is reported as an up event so no press is left held.
			case MotionEvent.ACTION_CANCEL:
				TouchScreen.TouchUp(x, y);
				break;
			}
			// Returning true keeps delivering the move and up events that follow a down.
			return true;
		}
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try {
			// verName keeps "1.0" when the package reports no version name.
			String v = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			if (v != null)
				verName = v;
		} catch (PackageManager.NameNotFoundException e) {
		}

		// Set before Applet.Init and before any tick, since frameTick reads child 0 of this
		// layout.
		gameView = new FrameLayout(this);
		gameView.addView(new GameScreen(this), new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(gameView);

		Applet.Init(this);
	}

	/** adControl once its networks are set up (InitClass), else null. */
	private static AdControl adControl()
	{
		if (Applet.netManager == null || Applet.netManager.adControl == null)
			return null;
		AdControl ad = Applet.netManager.adControl;
		// Returns null until the ads exist or bSkip is set, so lifecycle events that arrive
		// earlier are dropped.
		return (ad.ads != null || AdControl.bSkip) ? ad : null;
	}

	@Override protected void onStart()
	{
		super.onStart();
		if (adControl() != null)
			adControl().OnStart();
	}

	@Override protected void onResume()
	{
		super.onResume();
		if (adControl() != null)
			adControl().OnResume();
		// Removing first means repeated resumes never run two loops at once.
		frameHandler.removeCallbacks(frameTick);
		frameHandler.postDelayed(frameTick, FRAME_MS);
	}

	@Override protected void onPause()
	{
		// The loop stops before anything else, so no tick runs while paused.
		frameHandler.removeCallbacks(frameTick);
		if (adControl() != null)
			adControl().OnPause();
		super.onPause();
	}

	@Override protected void onStop()
	{
		if (adControl() != null)
			adControl().OnStop();
		super.onStop();
	}

	@Override protected void onDestroy()
	{
		frameHandler.removeCallbacks(frameTick);
		if (adControl() != null)
			adControl().OnDestroy();
		super.onDestroy();
	}

	@Override protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (adControl() != null)
			adControl().OnSaveInstanceState(outState);
	}

	@Override protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		if (adControl() != null)
			adControl().OnRestoreInstanceState(savedInstanceState);
	}

	@Override public void onBackPressed()
	{
		// The activity is not finished here; Applet.BackKey decides what happens instead.
		Applet.BackKey();
	}

	public boolean IsPackageInstall(String pkg)
	{
		try {
			// Any installed package is found here; only NameNotFoundException turns the answer to
			// false.
			getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void startView(String uri)
	{
		try {
			// Without an app to handle the link, the request is ignored.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} catch (ActivityNotFoundException e) {
		}
	}

	public void MoveAppstorePage(String pkg)
	{
		startView("market://details?id=" + pkg);
	}

	public void MoveUrlPage(String url)
	{
		startView(url);
	}

	public void SendMail()
	{
		try {
			startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
		} catch (ActivityNotFoundException e) {
		}
	}

	public void GoogleLogin()
	{
		if (!new GamesSignInClient(this).signIn())
			Log.i(TAG, "not signed in");
	}

	/** Hands the product to the store; a paid answer applies it, unpaid (the stand-in's answer) grants nothing. */
	public void IAP_popPurchaseDlg(String productId, String name, int type, int number, float price)
	{
		// Only a result equal to BillingClient.OK applies the product. The progress message (2 or
		// 3) is set in both cases.
		int result = new BillingClient(this).launchBillingFlow(productId);
		Log.i(TAG, "purchase " + productId + " (" + name + ", " + price + "): " + (result == BillingClient.OK ? "paid" : "unpaid"));
		if(result == BillingClient.OK)
			Applet.gameNet.netConnect.BuyApplyByProductid(productId);
		// STR_SRC_NET 2 purchase complete / 3 purchase failed, on the progress screen
		Applet.gameNet.SetMessage(result == BillingClient.OK ? 2 : 3, 0);
	}
}
