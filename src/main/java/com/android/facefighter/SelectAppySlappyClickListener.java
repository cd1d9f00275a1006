/*
 * Difficulty button on WheelImageActivity: after the optional click sound, it copies
 * difficultyAppySlappy into the app and the settings. app.difficulty is the value
 * FaceFighterActivity later passes to startFight.
 */
package com.android.facefighter;

import android.view.View;

class SelectAppySlappyClickListener implements View.OnClickListener {
	final WheelImageActivity activity;

	SelectAppySlappyClickListener(WheelImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.engine != null && activity.app.soundEnabled)
			activity.engine.playSound("audio:/UIButtonClick", WheelImageActivity.instance, false, 1);

		// Both the app and the settings get the same state, so they stay in step.
		activity.app.difficulty = activity.difficultyAppySlappy;
		activity.settings.difficulty = activity.difficultyAppySlappy;
	}
}
