/*
 * Starts the connect-and-post flow. It plays a click when sound is on, shows a progress dialog
 * with no title, and runs TwitterConnectRunnable on a new thread so the work stays off the UI
 * thread.
 */
package com.android.facefighter;

import android.app.ProgressDialog;
import android.view.View;

class TwitterConnectClickListener implements View.OnClickListener {
	final TwitterActivity activity;

	TwitterConnectClickListener(TwitterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.exiting = true;
		if (activity.engine != null && activity.app.soundEnabled) {
			activity.engine.playSound("audio:/UIButtonClick", TwitterActivity.instance, false, 1);
		}
		// Stored on the activity so that UploadStatusHandler can later update and close this
		// dialog.
		activity.progressDialog = ProgressDialog.show(TwitterActivity.instance, null,
				"正在连接请稍候... ", false);
		new Thread(new TwitterConnectRunnable(this)).start();
	}

}
