/*
 * Click handler for the back button of AppyViewActivity: plays the UI click sound when an engine
 * exists and sound is on, then asks the activity's webView to step back.
 */
package com.android.facefighter;

import android.view.View;

/**
 * Goes back in the web page's history.
 */
class BackClickListener implements View.OnClickListener {
	final AppyViewActivity activity;

	BackClickListener(AppyViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.engine != null && activity.app.soundEnabled)
			activity.engine.playSound("audio:/UIButtonClick", activity, false, 1);
		activity.webView.goBack();
	}
}
