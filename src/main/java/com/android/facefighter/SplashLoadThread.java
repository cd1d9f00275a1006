/*
 * Runs off the UI thread and posts both view steps through runOnUiThread: first the splash art is
 * set as the background, then, after a fixed wait, the player screen is started. The drawable also
 * goes into the splash's drawables list, and returnToMenu is set only after the player screen has
 * been started.
 */
package com.android.facefighter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.appy.facefighter.R;

/**
 * The splash screen's loader: shows the splash art, waits, then opens the player screen. The work
 * on views goes to the UI thread.
 */
class SplashLoadThread extends Thread {
	/**
	 * Wait in milliseconds (1500 = 1.5 seconds), counted from posting the art, not from when it is
	 * drawn.
	 */
	private static final long SPLASH_TIME = 1500;

	final Activity activity;
	final SplashScreenActivity splash;
	final LinearLayout splashView;

	SplashLoadThread(Activity activity, SplashScreenActivity splash, LinearLayout splashView) {
		this.activity = activity;
		this.splash = splash;
		this.splashView = splashView;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Drawable art = activity.getResources().getDrawable(R.drawable.splash);
				// Kept in the list so releaseResources recycles it.
				splash.drawables.add(art);
				splashView.setBackgroundDrawable(art);
			}
		});

		// An interrupt only cuts the wait short; the player screen is still opened afterwards.
		try {
			Thread.sleep(SPLASH_TIME);
		} catch (InterruptedException e) { }

		activity.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(activity.getBaseContext(), ProfileActivity.class);
				activity.startActivity(intent);
				// Coming back to the splash later opens the main menu.
				splash.returnToMenu = true;
			}
		});
	}
}
