/*
 * Leaves the main menu for the enemy-selection screen. It flags the menu as exiting, plays the
 * click sound if enabled, starts ChooseEnemyActivity and finishes the menu.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

class OpenChooseEnemyClickListener implements android.view.View.OnClickListener {
	final MainMenuActivity activity;
	
	OpenChooseEnemyClickListener(MainMenuActivity activity) {
		this.activity = activity;
	}
	
    public void onClick(View v) {
		activity.exiting = true;

        // System.gc is requested only while a ChooseEnemyActivity instance is still held in its
        // static field.
        if (ChooseEnemyActivity.instance != null)
        	System.gc();
        if (activity.engine != null && activity.app.soundEnabled)
        	activity.engine.playSound("audio:/UIButtonClick", MainMenuActivity.instance, false, 1);
		Intent intent = new Intent(activity.getBaseContext(), ChooseEnemyActivity.class);
        // CLEAR_TOP removes any activities above an existing ChooseEnemyActivity in the task
        // instead of stacking another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	activity.startActivity(intent);    	
    	activity.finish();
    }
}
