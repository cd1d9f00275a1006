/*
 * Turns vertical flings on the first wheel into one-step moves of wheel1Position, kept between 0
 * and weaponCount - 1. An upward fling advances and a downward fling steps back. Each accepted
 * fling plays a click when sound is on, smooth-scrolls scrollView1 to position times itemHeight,
 * logs the index and returns true. A fling that fails the distance or velocity test, or that
 * throws, returns false.
 */
package com.android.facefighter;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class FirstWheelFlingListener extends GestureDetector.SimpleOnGestureListener {
	final WheelImageActivity activity;

	FirstWheelFlingListener(WheelImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		try {
			// An upward swipe must travel more than swipeMinDistance pixels and exceed
			// swipeThresholdVelocity in vertical velocity.
			if ((e1.getY() - e2.getY()) > activity.swipeMinDistance) {
				if (Math.abs(velocityY) > activity.swipeThresholdVelocity) {

					if (activity.wheel1Position < activity.app.weaponCount - 1) {
						activity.wheel1Position++;
						if (activity.engine != null && activity.app.soundEnabled)
							activity.engine.playSound("audio:/UIButtonClick", WheelImageActivity.instance, false, 1);
					} else {
						// At the last slot the position is pinned to weaponCount - 1, but the
						// click still plays.
						if (activity.engine != null && activity.app.soundEnabled)
							activity.engine.playSound("audio:/UIButtonClick", WheelImageActivity.instance, false, 1);
						activity.wheel1Position = activity.app.weaponCount - 1;
					}
					// For example, position 3 with itemHeight 120 scrolls to y = 360.
					int scrollPos = activity.wheel1Position * activity.itemHeight;
					activity.scrollView1.smoothScrollTo(0, scrollPos);
					Log.d(activity.logTag, "FuryWeaponIndex" + activity.wheel1Position);
					return true;
				}
			}
			// A downward swipe uses the same distance and velocity thresholds, measured the other
			// way.
			if ((e2.getY() - e1.getY()) > activity.swipeMinDistance) {
				if (Math.abs(velocityY) > activity.swipeThresholdVelocity) {

					if (activity.engine != null && activity.app.soundEnabled)
						activity.engine.playSound("audio:/UIButtonClick", WheelImageActivity.instance, false, 1);
					// Clamped so that a downward fling at slot 0 stays at 0.
					activity.wheel1Position = activity.wheel1Position > 0 ? activity.wheel1Position - 1 : 0;
					int scrollPos = activity.wheel1Position * activity.itemHeight;
					activity.scrollView1.smoothScrollTo(0, scrollPos);
					Log.d(activity.logTag, "FuryWeaponIndex" + activity.wheel1Position);
					return true;
				}
			}
		} catch (Exception e) {
		}
		// Reached when neither swipe qualifies or when an exception was caught above.
		return false;
	}
}
