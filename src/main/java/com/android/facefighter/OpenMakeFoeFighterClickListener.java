/*
 * Moves from the main menu to the foe-maker screen. It marks the menu as exiting and plays the
 * click sound when an engine exists and sound is enabled. It then starts MakeFoeFighterActivity
 * without extra flags and finishes the menu.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

class OpenMakeFoeFighterClickListener implements android.view.View.OnClickListener {
	final MainMenuActivity activity;
	
	OpenMakeFoeFighterClickListener(MainMenuActivity activity) {
		this.activity = activity;
	}
	
    public void onClick(View v) {
    	activity.exiting = true;

        if (activity.engine != null && activity.app.soundEnabled)
        	activity.engine.playSound("audio:/UIButtonClick", MainMenuActivity.instance, false, 1);
		Intent intent = new Intent(activity.getBaseContext(), MakeFoeFighterActivity.class);
		activity.startActivity(intent);
    	activity.finish();
    }
}
