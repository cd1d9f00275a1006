/*
 * Gives the third wheel's gesture detector the first chance at each touch. Otherwise, on finger
 * lift or cancel, it snaps scrollView3 to the nearest item and stores that index in
 * wheel3Position.
 */
package com.android.facefighter;

import android.view.MotionEvent;
import android.view.View;

class ThirdWheelTouchListener implements android.view.View.OnTouchListener {
	final WheelImageActivity activity;

	ThirdWheelTouchListener(WheelImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.gestureDetector3.onTouchEvent(event)) {
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			int scrollY = activity.scrollView3.getScrollY();
			// Snap to the nearest item
			activity.wheel3Position = (scrollY + (activity.itemHeight / 2)) / activity.itemHeight;
			// A scroll past the last arena is clamped to arenaCount - 1.
			if (activity.wheel3Position > activity.app.arenaCount - 1) {
				activity.wheel3Position = activity.app.arenaCount - 1;
				int scrollPos = activity.wheel3Position * activity.itemHeight;
				activity.scrollView3.smoothScrollTo(0, scrollPos);
			} else {
				int scrollPos = activity.wheel3Position * activity.itemHeight;
				activity.scrollView3.smoothScrollTo(0, scrollPos);
			}
			return true;
		}
		return false;
	}
}
