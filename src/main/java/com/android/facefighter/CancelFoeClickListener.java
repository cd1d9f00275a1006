/*
 * Cancels foe creation from the cutout screen. It marks the activity as exiting and plays the
 * click sound when an engine exists and sound is on. It then finishes with a cancelled result for
 * the caller.
 */
package com.android.facefighter;

import android.app.Activity;
import android.view.View;

class CancelFoeClickListener implements android.view.View.OnClickListener {
	final MakeFoeCutoutActivity activity;
	
	CancelFoeClickListener(MakeFoeCutoutActivity activity) {
		this.activity = activity;
	}
	
    public void onClick(View v) {
    	activity.exiting = true;

        if (activity.engine != null && activity.app.soundEnabled)
        	activity.engine.playSound("audio:/UIButtonClick", activity, false, 1);
		// RESULT_CANCELED, as opposed to the 9999 set when a foe is confirmed.
		activity.setResult(Activity.RESULT_CANCELED);    	
    	activity.finish();
    }        
}
