/*
 * Leaves the main menu for the profile screen. It sets exiting and plays the click sound when an
 * engine exists and sound is on. It then starts ProfileActivity and finishes the menu, which
 * removes the menu from the back stack.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

class OpenProfileClickListener implements android.view.View.OnClickListener {
	final MainMenuActivity activity;
	
	OpenProfileClickListener(MainMenuActivity activity) {
		this.activity = activity;
	}
	
    public void onClick(View v) {
    	activity.exiting = true;

        if (activity.engine != null && activity.app.soundEnabled)
        	activity.engine.playSound("audio:/UIButtonClick", MainMenuActivity.instance, false, 1);
		Intent intent = new Intent(activity.getBaseContext(), ProfileActivity.class);
		activity.startActivity(intent);
    	activity.finish();
    }
}
