/*
 * Timer callbacks run on the timer's own thread, so each tick forwards the activity's
 * timerRunnable to the UI thread.
 */
package com.android.facefighter;

import java.util.TimerTask;

class MainMenuTimerTask extends TimerTask {
	final MainMenuActivity activity;
	
	MainMenuTimerTask(MainMenuActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void run() {
		activity.runOnUiThread(activity.timerRunnable);
	}
}
