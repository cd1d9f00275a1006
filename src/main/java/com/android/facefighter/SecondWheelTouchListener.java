/*
 * Gives the second wheel's gesture detector the first chance at each touch. Otherwise, on finger
 * lift or cancel, it snaps scrollView2 to the nearest item and records that index in
 * wheel2Position.
 */
package com.android.facefighter;

import android.view.MotionEvent;
import android.view.View;

class SecondWheelTouchListener implements android.view.View.OnTouchListener {
	final WheelImageActivity activity;

	SecondWheelTouchListener(WheelImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.gestureDetector2.onTouchEvent(event)) {
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			int scrollY = activity.scrollView2.getScrollY();
			// Snap to the nearest item
			activity.wheel2Position = (scrollY + (activity.itemHeight / 2)) / activity.itemHeight;
			// A scroll beyond the last item is clamped to judgmentCount - 1 and scrolled back
			// there.
			if (activity.wheel2Position > activity.app.judgmentCount - 1) {
				activity.wheel2Position = activity.app.judgmentCount - 1;
				int scrollPos = activity.wheel2Position * activity.itemHeight;
				activity.scrollView2.smoothScrollTo(0, scrollPos);
			} else {
				int scrollPos = activity.wheel2Position * activity.itemHeight;
				activity.scrollView2.smoothScrollTo(0, scrollPos);
			}
			return true;
		}
		return false;
	}
}
