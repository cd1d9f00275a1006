/*
 * Calls randomizeWheels on the static WheelImageActivity.instance, not on the stored activity
 * field.
 */
package com.android.facefighter;

class WheelImageLoadRunnable implements Runnable {
	final WheelImageActivity activity;

	WheelImageLoadRunnable(WheelImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		WheelImageActivity.instance.randomizeWheels();
	}
}
