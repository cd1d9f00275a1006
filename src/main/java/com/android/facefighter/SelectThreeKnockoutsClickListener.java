/*
 * Knockout button on WheelImageActivity: after the optional click sound, it marks ko3Button alone
 * as selected. It stores three knockouts in the app and the paired knockoutMode in the settings.
 */
package com.android.facefighter;

import android.view.View;

class SelectThreeKnockoutsClickListener implements View.OnClickListener {
	final WheelImageActivity activity;

	SelectThreeKnockoutsClickListener(WheelImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.engine != null && activity.app.soundEnabled)
			activity.engine.playSound("audio:/UIButtonClick", WheelImageActivity.instance, false, 1);
		// Clearing ko1Button and ko2Button leaves a single mode button selected.
		activity.ko1Button.setSelected(false);
		activity.ko2Button.setSelected(false);
		activity.ko3Button.setSelected(true);
		// Paired values: count 3 goes with knockoutMode 0. Change both together.
		activity.app.knockouts = 3;
		activity.settings.knockoutMode = 0;
	}
}
