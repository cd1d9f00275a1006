/*
 * Starts a match from the wheel screen. It marks the activity as exiting, plays a click when sound
 * is on, sets loadingProgress to 50 and opens the loading screen, then flags the activity for
 * recycling and finishes it.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

class StartGameClickListener implements View.OnClickListener {
	final WheelImageActivity activity;

	StartGameClickListener(WheelImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.exiting = true;
		if (activity.engine != null && activity.app.soundEnabled)
			activity.engine.playSound("audio:/UIButtonClick", WheelImageActivity.instance, false, 1);

		activity.app.loadingProgress = 50.0f;
		Intent intent = new Intent(activity.getBaseContext(), GameLoadingActivity.class);
		// Only NO_HISTORY is set, so the loading screen leaves the back stack once it is left,
		// without clearing anything above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		activity.startActivity(intent);
		activity.recycleOnPause = true;
		activity.finish();
	}
}
