/*
 * Handles a tap on the second of three knockout buttons: it plays a sound only when an engine
 * exists and sound is on, marks only the second button selected, and writes the matching knockout
 * values into both the app and the settings.
 */
package com.android.facefighter;

import android.view.View;

class SelectTwoKnockoutsClickListener implements View.OnClickListener {
	final WheelImageActivity activity;

	SelectTwoKnockoutsClickListener(WheelImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.engine != null && activity.app.soundEnabled)
			activity.engine.playSound("audio:/UIButtonClick", WheelImageActivity.instance, false, 1);
		// Exactly one of the three buttons is left selected, so they act as a radio group.
		activity.ko1Button.setSelected(false);
		activity.ko2Button.setSelected(true);
		activity.ko3Button.setSelected(false);
		// Paired values: count 2 goes with knockoutMode 1. Change both together.
		activity.app.knockouts = 2;
		activity.settings.knockoutMode = 1;
	}
}
