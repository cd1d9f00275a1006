/*
 * Holds no state and only calls SplashScreenActivity.forceExit, so the delay it is posted with
 * decides when the app ends.
 */
package com.android.facefighter;

/**
 * Posted by SplashScreenActivity.exitWithMessage: ends the app once the message has been shown.
 */
class ExitDelayedTask implements Runnable {
	@Override
	public void run() {
		SplashScreenActivity.forceExit();
	}
}
