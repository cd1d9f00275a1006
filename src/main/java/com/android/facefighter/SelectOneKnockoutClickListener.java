/*
 * Knockout button on WheelImageActivity: after the optional click sound, it leaves ko1Button as
 * the only selected mode button. It stores a count of 1 in the app and the paired mode in the
 * settings.
 */
package com.android.facefighter;

import android.view.View;

class SelectOneKnockoutClickListener implements View.OnClickListener {
	final WheelImageActivity activity;

	SelectOneKnockoutClickListener(WheelImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.engine != null && activity.app.soundEnabled)
			activity.engine.playSound("audio:/UIButtonClick", WheelImageActivity.instance, false, 1);
		// Exactly one of the three mode buttons stays selected.
		activity.ko1Button.setSelected(true);
		activity.ko2Button.setSelected(false);
		activity.ko3Button.setSelected(false);
		// The knockout count and knockoutMode run in opposite order: count 1 goes with mode 2.
		activity.app.knockouts = 1;
		activity.settings.knockoutMode = 2;
	}
}
