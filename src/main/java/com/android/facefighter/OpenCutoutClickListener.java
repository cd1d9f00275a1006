/*
 * Opens the cutout screen from the foe-maker screen and expects a result under request code 9999.
 * ConfirmFoeClickListener answers with result 9999 and CancelFoeClickListener with
 * RESULT_CANCELED.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

class OpenCutoutClickListener implements android.view.View.OnClickListener {
	final MakeFoeFighterActivity activity;
	
	OpenCutoutClickListener(MakeFoeFighterActivity activity) {
		this.activity = activity;
	}
	
    public void onClick(View v) { 
    	activity.exiting = true;

    	if (activity.engine != null && activity.app.soundEnabled)
        	activity.engine.playSound("audio:/UIButtonClick", MakeFoeFighterActivity.instance, false, 1);
    	// With no selected photo, the tap only sets exiting and plays the sound; no screen opens.
    	if (activity.app.selectedPhoto != null) {
    		Intent intent = new Intent(activity.getBaseContext(), MakeFoeCutoutActivity.class);
    		activity.startActivityForResult(intent, 9999);			    			    	
    	}
    }    
}
