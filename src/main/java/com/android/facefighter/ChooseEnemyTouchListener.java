/*
 * Forwards every touch on the enemy chooser to the activity's gesture detector, and reports the
 * event as consumed exactly when the detector does.
 */
package com.android.facefighter;

import android.view.MotionEvent;
import android.view.View;

class ChooseEnemyTouchListener implements android.view.View.OnTouchListener {
	final ChooseEnemyActivity activity;

	ChooseEnemyTouchListener(ChooseEnemyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
