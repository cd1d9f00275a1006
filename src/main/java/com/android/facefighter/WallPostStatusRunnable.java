/*
 * Runs on the UI thread to put the prepared wall-post status line into FacebookMain's static
 * status text.
 */
package com.android.facefighter;

class WallPostStatusRunnable implements Runnable {
	final WallPostRequestListener parent;
	final String text;
	
	WallPostStatusRunnable(WallPostRequestListener parent, String text) {
		this.parent = parent;
		this.text = text;
	}
	
	public void run() {
		FacebookMain.statusText.setText(text);
    }
}
