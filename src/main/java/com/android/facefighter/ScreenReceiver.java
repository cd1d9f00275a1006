/*
 * Broadcast receiver bound to one BaseActivity. On ACTION_SCREEN_OFF it stops the engine's
 * playback. On ACTION_USER_PRESENT it restarts playback only when the engine is ready and not
 * already playing, music is on and the app is not paused.
 */
package com.android.facefighter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops the engine's playback when the screen goes off and starts it again once the user is back,
 * under the rule of BaseActivity.onResume.
 */
class ScreenReceiver extends BroadcastReceiver {
	final BaseActivity activity;

	ScreenReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Without an engine there is nothing to stop or start, so both broadcasts are ignored.
		if (activity.engine == null) {
			return;
		}
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			activity.engine.setPlaying(false);
		} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
			if (activity.engine.isReady() && !activity.engine.isPlaying() &&
					activity.app.musicOn && !activity.app.paused) {
				activity.engine.setPlaying(true);
			}
		}
	}
}
