/*
 * Worker-thread body for the connect button; it calls saveTwitterImage and then postTweet, in that
 * order.
 */
package com.android.facefighter;

class TwitterConnectRunnable implements Runnable {
	final TwitterConnectClickListener listener;

	TwitterConnectRunnable(TwitterConnectClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.saveTwitterImage();
		listener.activity.postTweet();
	}
}
