/*
 * Subclass of OpenScreenClickListener for ShareActivity. onClick reads the mobile and Wi-Fi states
 * from the activity's connectivityManager and lets the parent open the screen only when either
 * network is connected or connecting. If neither is, but at least one reports disconnected, a
 * one-button alert says there is no network.
 */
package com.android.facefighter;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.appy.facefighter.R;

/**
 * Opens an online sharing screen (Facebook or Twitter) after the same network check as the main
 * menu's online buttons.
 */
class OnlineShareListener extends OpenScreenClickListener {
	OnlineShareListener(ShareActivity activity, Class<?> screen) {
		super(activity, screen);
	}

	@Override
	public void onClick(View view) {
		// The cast holds because the constructor accepts only a ShareActivity.
		NetworkInfo.State mobile = FaceFighterApplication.getNetworkState(((ShareActivity)activity).connectivityManager, ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State wifi = FaceFighterApplication.getNetworkState(((ShareActivity)activity).connectivityManager, ConnectivityManager.TYPE_WIFI);
		if (mobile == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTED ||
				mobile == NetworkInfo.State.CONNECTING || wifi == NetworkInfo.State.CONNECTING) {
			super.onClick(view);
		} else if (mobile == NetworkInfo.State.DISCONNECTED || wifi == NetworkInfo.State.DISCONNECTED) {
			new AlertDialog.Builder(activity)
				.setIcon(R.drawable.alert_dialog_icon)
				.setTitle("无网络连接!")
				.setPositiveButton(R.string.alert_dialog_ok, null)
				.show();
		}
	}
}
