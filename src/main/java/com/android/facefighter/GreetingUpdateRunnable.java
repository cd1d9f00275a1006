/*
 * Runs on the UI thread to write a greeting containing the given name into FacebookMain's static
 * status text.
 */
package com.android.facefighter;

class GreetingUpdateRunnable implements Runnable {
	final GreetingRequestListener parent;
	final String name;
	
	GreetingUpdateRunnable(GreetingRequestListener parent, final String name) {
		this.parent = parent;
		this.name = name;
	}
	
	public void run() {
		FacebookMain.statusText.setText("嗨, " + name + "!");
    }
}
