/*
 * Opens the online view from the main menu when a network is usable, or shows a no-network alert
 * otherwise. Each comparison calls FaceFighterApplication.getNetworkState again, so the checks can
 * see different states if the connection changes between calls. The alert's OK button uses
 * NoNetworkAltDialogOkListener. Apart from that listener, this behaves like
 * OpenOnlineViewClickListener.
 */
package com.android.facefighter;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.appy.facefighter.R;

class OpenOnlineViewAltClickListener implements android.view.View.OnClickListener {
	final MainMenuActivity activity;
	
	OpenOnlineViewAltClickListener(MainMenuActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.exiting = true;

		if (activity.engine != null && activity.app.soundEnabled)
        	activity.engine.playSound("audio:/UIButtonClick", MainMenuActivity.instance, false, 1);
		// Connected or connecting on the mobile network or Wi-Fi opens the online view.
		if (FaceFighterApplication.getNetworkState(activity.connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED ||
    			FaceFighterApplication.getNetworkState(activity.connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED ||
    			FaceFighterApplication.getNetworkState(activity.connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING ||
    			FaceFighterApplication.getNetworkState(activity.connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING ) {
        	Intent intent = new Intent(activity.getBaseContext(), AppyViewActivity.class);
        	activity.startActivity(intent);
        	activity.finish();
    	} else if (FaceFighterApplication.getNetworkState(activity.connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED  ||
    			FaceFighterApplication.getNetworkState(activity.connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {
    		// The dialog is built on the static MainMenuActivity.instance rather than on this
    		// listener's activity field.
    		new AlertDialog.Builder(MainMenuActivity.instance)
            .setIcon(R.drawable.alert_dialog_icon)
            .setTitle("无网络连接!")
            .setPositiveButton(R.string.alert_dialog_ok, new NoNetworkAltDialogOkListener(this))
            .show();
    	}
	}
}
