/*
 * Turns vertical flings on the second wheel into one-step moves of wheel2Position, kept between 0
 * and judgmentCount - 1. An upward fling advances and a downward fling steps back. Each accepted
 * fling plays a click when sound is on, smooth-scrolls scrollView2 and returns true. Unlike the
 * first wheel, nothing is logged.
 */
package com.android.facefighter;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SecondWheelFlingListener extends GestureDetector.SimpleOnGestureListener {
	final WheelImageActivity activity;

	SecondWheelFlingListener(WheelImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		try {
			// An upward swipe must travel more than swipeMinDistance pixels and exceed
			// swipeThresholdVelocity in vertical velocity.
			if ((e1.getY() - e2.getY()) > activity.swipeMinDistance) {
				if (Math.abs(velocityY) > activity.swipeThresholdVelocity) {

					if (activity.wheel2Position < activity.app.judgmentCount - 1) {
						activity.wheel2Position++;
						if (activity.engine != null && activity.app.soundEnabled)
							activity.engine.playSound("audio:/UIButtonClick", WheelImageActivity.instance, false, 1);
					} else {
						// Whatever the increment gives, the next assignment pins the position to
						// judgmentCount - 1, so the last slot stays put.
						activity.wheel2Position++;
						if (activity.engine != null && activity.app.soundEnabled)
							activity.engine.playSound("audio:/UIButtonClick", WheelImageActivity.instance, false, 1);
						activity.wheel2Position = activity.app.judgmentCount - 1;
					}
					// For example, position 2 with itemHeight 150 scrolls to y = 300.
					int scrollPos = activity.wheel2Position * activity.itemHeight;
					activity.scrollView2.smoothScrollTo(0, scrollPos);
					return true;
				}
			}
			if ((e2.getY() - e1.getY()) > activity.swipeMinDistance) {
				if (Math.abs(velocityY) > activity.swipeThresholdVelocity) {

					if (activity.engine != null && activity.app.soundEnabled)
						activity.engine.playSound("audio:/UIButtonClick", WheelImageActivity.instance, false, 1);
					// Clamped so that a downward fling at slot 0 stays at 0.
					activity.wheel2Position = activity.wheel2Position > 0 ? activity.wheel2Position - 1 : 0;
					int scrollPos = activity.wheel2Position * activity.itemHeight;
					activity.scrollView2.smoothScrollTo(0, scrollPos);
					return true;
				}
			}
		} catch (Exception e) {
		}
		// Reached when neither swipe passes both tests or when an exception was caught above.
		return false;
	}
}
