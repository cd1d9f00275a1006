/*
 * Leaves the wheel screen for the opponent picker. It marks the activity as exiting, plays the
 * click sound when allowed, brings up ChooseEnemyActivity and finishes the wheel screen.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

class BackToChooseEnemyClickListener implements View.OnClickListener {
	final WheelImageActivity activity;

	BackToChooseEnemyClickListener(WheelImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Set first, so the lifecycle callbacks that this switch triggers see the screen as
		// leaving by choice.
		activity.exiting = true;
		if (activity.engine != null && activity.app.soundEnabled)
			activity.engine.playSound("audio:/UIButtonClick", WheelImageActivity.instance, false, 1);
		Intent i = new Intent(activity.getBaseContext(), ChooseEnemyActivity.class);
		// CLEAR_TOP reuses an existing ChooseEnemyActivity and removes the activities above it.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(i);
		// Set before finish(), so the flag is already true when this activity pauses.
		activity.recycleOnPause = true;
		activity.finish();
	}
}
