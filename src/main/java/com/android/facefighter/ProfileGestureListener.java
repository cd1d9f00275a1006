/*
 * Flings on ProfileActivity's playerFlipper move currentIndex one page at a time, from 0 up to
 * playerCount. Each move sets both slide animations for its direction and flips the view. showPage
 * then updates the buttons and the app's sound flags from the page now shown.
 */
package com.android.facefighter;

import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * A horizontal fling shows the next or previous player page: one page per saved player, then the
 * new-player page.
 */
class ProfileGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ProfileActivity activity;

	ProfileGestureListener(ProfileActivity activity) {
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
		if (Math.abs(e1.getY() - e2.getY()) > activity.swipeMaxOffPath
				|| Math.abs(velocityX) <= activity.swipeThresholdVelocity) {
			return false;
		}
		if (e1.getX() - e2.getX() > activity.swipeMinDistance) {
			// currentIndex can reach playerCount. With two saved players the pages are 0 and 1,
			// and page 2 is the new-player page.
			if (activity.currentIndex < activity.playerCount) {
				activity.playerFlipper.setInAnimation(activity.slideLeftIn);
				activity.playerFlipper.setOutAnimation(activity.slideLeftOut);
				activity.playerFlipper.showNext();
				activity.currentIndex++;
				showPage();
			}
			// A fling at the last page is still consumed, so nothing else handles it.
			return true;
		}
		if (e2.getX() - e1.getX() > activity.swipeMinDistance) {
			if (activity.currentIndex > 0) {
				activity.playerFlipper.setInAnimation(activity.slideRightIn);
				activity.playerFlipper.setOutAnimation(activity.slideRightOut);
				activity.playerFlipper.showPrevious();
				activity.currentIndex--;
				showPage();
			}
			return true;
		}
		// Flings shorter than swipeMinDistance return false and leave the page alone.
		return false;
	}

	/**
	 * Play and Delete work on saved pages only; the app's music and sound flags follow the page, as
	 * in loadPlayers.
	 */
	private void showPage() {
		// Example: with playerCount 2, index 2 is the new-player page, so saved is false and Play
		// gets the faded colour.
		boolean saved = activity.currentIndex < activity.playerCount;
		activity.playButton.setEnabled(saved);
		activity.playButton.setTextColor(Color.parseColor(saved ? "#FFf9f6cf" : "#55FFFFFF"));
		activity.deleteButton.setEnabled(saved);

		// The child index equals currentIndex, so the flipper's children must stay in page order.
		// Children 3 and 4 of each page must be its music and effects buttons.
		RelativeLayout page = (RelativeLayout)activity.playerFlipper.getChildAt(activity.currentIndex);
		Button music = (Button)page.getChildAt(3);
		Button fx = (Button)page.getChildAt(4);
		// While the app is paused, the music flag and the engine are left alone; the effects flag
		// is set either way.
		if (!activity.app.paused) {
			// A selected button means off, so musicOn is the inverse of its state.
			activity.app.musicOn = !music.isSelected();
			if (null != activity.engine) {
				activity.engine.setMusicEnabled(activity.app.musicOn);
			}
		}
		activity.app.sfxEnabled = !fx.isSelected();
	}
}
