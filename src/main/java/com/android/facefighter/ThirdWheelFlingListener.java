/*
 * Turns vertical flings on the third wheel into one-step moves of wheel3Position, kept between 0
 * and arenaCount - 1. An upward fling advances and a downward fling steps back. Each accepted
 * fling plays a click when sound is on, smooth-scrolls scrollView3 to position times itemHeight
 * and returns true. Any other fling, or an exception, returns false.
 */
package com.android.facefighter;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ThirdWheelFlingListener extends GestureDetector.SimpleOnGestureListener {
	final WheelImageActivity activity;

	ThirdWheelFlingListener(WheelImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		try {
			// An upward swipe must travel more than swipeMinDistance pixels and exceed
			// swipeThresholdVelocity in vertical velocity.
			if ((e1.getY() - e2.getY()) > activity.swipeMinDistance) {
				if (Math.abs(velocityY) > activity.swipeThresholdVelocity) {

					if (activity.wheel3Position < activity.app.arenaCount - 1) {
						activity.wheel3Position++;
						if (activity.engine != null && activity.app.soundEnabled)
							activity.engine.playSound("audio:/UIButtonClick", WheelImageActivity.instance, false, 1);
					} else {
						// At the last arena the click still plays, and the position is re-pinned
						// to arenaCount - 1.
						if (activity.engine != null && activity.app.soundEnabled)
							activity.engine.playSound("audio:/UIButtonClick", WheelImageActivity.instance, false, 1);
						activity.wheel3Position = activity.app.arenaCount - 1;
					}
					// For example, position 4 with itemHeight 100 scrolls to y = 400.
					int scrollPos = activity.wheel3Position * activity.itemHeight;
					activity.scrollView3.smoothScrollTo(0, scrollPos);
					return true;
				}
			}
			if ((e2.getY() - e1.getY()) > activity.swipeMinDistance) {
				if (Math.abs(velocityY) > activity.swipeThresholdVelocity) {

					if (activity.engine != null && activity.app.soundEnabled)
						activity.engine.playSound("audio:/UIButtonClick", WheelImageActivity.instance, false, 1);
					// Clamped so that a downward fling at slot 0 stays at 0.
					activity.wheel3Position = activity.wheel3Position > 0 ? activity.wheel3Position - 1 : 0;
					int scrollPos = activity.wheel3Position * activity.itemHeight;
					activity.scrollView3.smoothScrollTo(0, scrollPos);
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
}
