/*
 * Calls MainMenuActivity.refreshView when run, so the refresh can be posted wherever a Runnable is
 * accepted.
 */
package com.android.facefighter;

class MainMenuUpdateRunnable implements Runnable {
	final MainMenuActivity activity;
	
	MainMenuUpdateRunnable(MainMenuActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void run() {
        activity.refreshView();
    }
}
