/*
 * Opens the Dashboard from the main menu and records dashboardOpened on the activity. The
 * Dashboard opens only when AchievementManager returns an instance. Otherwise the tap still marks
 * the menu as exiting, sets the flag and plays the sound.
 */
package com.android.facefighter;

import android.view.View;

import com.game.data.AchievementManager;
import com.openfeint.api.ui.Dashboard;

class OpenDashboardClickListener implements android.view.View.OnClickListener {
	final MainMenuActivity activity;
	
	OpenDashboardClickListener(MainMenuActivity activity) {
		this.activity = activity;
	}
	
    public void onClick(View v) {
		activity.exiting = true;
		activity.dashboardOpened = true;

        if (activity.engine != null && activity.app.soundEnabled)
        	activity.engine.playSound("audio:/UIButtonClick", MainMenuActivity.instance, false, 1);
		if (AchievementManager.getInstance(false, null) != null)
        	Dashboard.open();
    }
}
