package com.android.facefighter;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;

import com.appy.facefighter.R;

/**
 * Opens an online sharing screen (Facebook or Twitter) after the same network check as the main
 * menu's online buttons.
 */
class OnlineShareListener implements View.OnClickListener {
	final ShareActivity activity;
	final Class<?> screen;

	OnlineShareListener(ShareActivity activity, Class<?> screen) {
		this.activity = activity;
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		activity.exiting = true;
		if (activity.engine != null && activity.app.soundEnabled)
			activity.engine.playSound("audio:/UIButtonClick", ShareActivity.instance, false, 1);
		NetworkInfo.State mobile = activity.connectivityManager.getNetworkInfo(0).getState();
		NetworkInfo.State wifi = activity.connectivityManager.getNetworkInfo(1).getState();
		if (mobile == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTED ||
				mobile == NetworkInfo.State.CONNECTING || wifi == NetworkInfo.State.CONNECTING) {
			Intent intent = new Intent(activity.getBaseContext(), screen);
			activity.startActivity(intent);
			activity.finish();
		} else if (mobile == NetworkInfo.State.DISCONNECTED || wifi == NetworkInfo.State.DISCONNECTED) {
			new AlertDialog.Builder(activity)
				.setIcon(R.drawable.alert_dialog_icon)
				.setTitle("无网络连接!")
				.setPositiveButton(R.string.alert_dialog_ok, null)
				.show();
		}
	}
}
