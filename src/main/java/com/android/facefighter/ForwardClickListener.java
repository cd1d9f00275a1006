/*
 * Click handler for the forward button of AppyViewActivity: plays the UI click sound when an
 * engine exists and sound is on, then calls goForward on the activity's webView.
 */
package com.android.facefighter;

import android.view.View;

/**
 * Goes forward in the web page's history.
 */
class ForwardClickListener implements View.OnClickListener {
	final AppyViewActivity activity;

	ForwardClickListener(AppyViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.engine != null && activity.app.soundEnabled)
			activity.engine.playSound("audio:/UIButtonClick", activity, false, 1);
		activity.webView.goForward();
	}
}
