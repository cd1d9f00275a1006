/*
 * Calls MainMenuActivity.updateMenu when run; the code that posts it decides which thread that is.
 */
package com.android.facefighter;

class MainMenuTaskRunnable implements Runnable {
	final MainMenuActivity activity;
	
	MainMenuTaskRunnable(MainMenuActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void run() {
        activity.updateMenu();
    }
}
