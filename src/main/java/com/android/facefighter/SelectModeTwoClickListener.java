package com.android.facefighter;

import android.view.View;

class SelectModeTwoClickListener implements View.OnClickListener {
	final WheelImageActivity activity;

	SelectModeTwoClickListener(WheelImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.engine != null && activity.app.soundEnabled)
			activity.engine.playSound("audio:/UIButtonClick", WheelImageActivity.instance, false, 1);
		activity.ko1Button.setSelected(false);
		activity.ko2Button.setSelected(true);
		activity.ko3Button.setSelected(false);
		// Paired values: mode 2 goes with modeIndex 1. Change both together.
		activity.app.mode = 2;
		activity.settings.modeIndex = 1;
	}
}
