/*
 * Touch listener for ProfileActivity's pages. It passes every event to the activity's
 * gestureDetector and returns its answer, so only events the detector consumes count as handled.
 */
package com.android.facefighter;

import android.view.MotionEvent;
import android.view.View;

class ProfileTouchListener implements View.OnTouchListener {
	final ProfileActivity activity;

	ProfileTouchListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on the pages go to the gesture detector, which turns flings into page changes.
		return activity.gestureDetector.onTouchEvent(event);
	}
}
