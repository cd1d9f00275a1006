/*
 * Turns horizontal flings on ChooseEnemyActivity's flipper into opponent changes. onFling checks
 * the gesture's shape and speed, then picks the neighbour index and its slide-in animation. If the
 * index is in range, it records the index, builds that page through showEnemy, flips to it and
 * plays the click sound.
 */
package com.android.facefighter;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The opponent picker's gesture listener: a horizontal fling shows the next or previous opponent,
 * stopping at both ends.
 */
class ChooseEnemyGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ChooseEnemyActivity activity;

	ChooseEnemyGestureListener(ChooseEnemyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Taking the down event lets the rest of the gesture reach the detector.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A swipe must stay within swipeMaxOffPath pixels vertically, travel more than
		// swipeMinDistance pixels and be faster than swipeThresholdVelocity.
		if (Math.abs(e1.getY() - e2.getY()) > activity.swipeMaxOffPath || Math.abs(velocityX) <= activity.swipeThresholdVelocity) {
			return false;
		}
		int index;
		// A right-to-left drag moves forward. For example, a drag from x 400 to x 200 with
		// swipeMinDistance 120 gives selectedIndex + 1.
		if (e1.getX() - e2.getX() > activity.swipeMinDistance) {
			index = activity.selectedIndex + 1;
			activity.flipper.setInAnimation(activity.slideInLeft);
		} else if (e2.getX() - e1.getX() > activity.swipeMinDistance) {
			index = activity.selectedIndex - 1;
			activity.flipper.setInAnimation(activity.slideInRight);
		} else {
			// A drag shorter than swipeMinDistance in both directions is not taken as a swipe, and
			// the fling is left unhandled.
			return false;
		}
		// An index out of range changes nothing but still returns true, so a fling past either end
		// is consumed without flipping.
		if (index >= 0 && index < activity.enemyCount) {
			activity.selectedIndex = index;
			// showEnemy appends the new page, so the next child is the one to show.
			activity.showEnemy(index);
			activity.flipper.showNext();
			if (activity.engine != null && activity.app.soundEnabled)
				activity.engine.playSound("audio:/UIButtonClick", ChooseEnemyActivity.instance, false, 1);
		}
		return true;
	}
}
