/*
 * Ends the loading screen by setting exiting, starting FaceFighterActivity and finishing
 * GameLoadingActivity. Because it is a Runnable, the code that posts it chooses when the switch
 * happens.
 */
package com.android.facefighter;

import android.content.Intent;

class OpenFaceFighterRunnable implements Runnable {
	final GameLoadingActivity activity;
	
	OpenFaceFighterRunnable(GameLoadingActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void run() {
		activity.exiting = true;

		Intent intent = new Intent(activity.getBaseContext(), FaceFighterActivity.class);
    	activity.startActivity(intent);
    	activity.finish();
    }
}
