/*
 * Shared click handler. It marks the activity as exiting, plays the click sound when allowed,
 * starts the given activity class and finishes the current screen. OnlineShareListener extends it
 * and calls this onClick after its own network check.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

/**
 * Replaces the screen with another one: fight again, the stats, the store, back to the win screen.
 */
class OpenScreenClickListener implements View.OnClickListener {
	final BaseActivity activity;
	final Class<?> screen;

	OpenScreenClickListener(BaseActivity activity, Class<?> screen) {
		this.activity = activity;
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		activity.exiting = true;
		if (activity.engine != null && activity.app.soundEnabled)
			activity.engine.playSound("audio:/UIButtonClick", activity, false, 1);
		Intent intent = new Intent(activity.getBaseContext(), screen);
		activity.startActivity(intent);
		activity.finish();
	}
}
