/*
 * Returns any BaseActivity to the main menu. It sets exiting, plays the click sound when possible
 * and starts MainMenuActivity with CLEAR_TOP, so screens stacked above an existing menu are
 * removed. It then finishes the current screen.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

class ReturnToMainMenuClickListener implements android.view.View.OnClickListener {
	final BaseActivity activity;
	
	ReturnToMainMenuClickListener(BaseActivity activity) {
		this.activity = activity;
	}
	
    public void onClick(View v) {
    	activity.exiting = true;

        if (activity.engine != null && activity.app.soundEnabled)
        	activity.engine.playSound("audio:/UIButtonClick", activity, false, 1);
		Intent intent = new Intent(activity.getBaseContext(), MainMenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	activity.startActivity(intent);    	
    	activity.finish();
    }
}
