/*
 * Reflects logout progress in FacebookMain's static views. It shows a logging-out message when
 * logout begins. Once logout finishes, it shows a logged-out message and hides the request, upload
 * and post buttons.
 */
package com.android.facefighter;

import android.view.View;

import com.facebook.android.SessionEvents.LogoutListener;

public class LogoutStatusListener implements LogoutListener {
	final FacebookMain main;
	
	public LogoutStatusListener(FacebookMain main) {
		this.main = main;
	}
	
	public void onLogoutBegin() {
		FacebookMain.statusText.setText("正在登出...");				
	}
	
	public void onLogoutFinish() {
		FacebookMain.statusText.setText("您已登出! ");
		FacebookMain.requestButton.setVisibility(View.INVISIBLE);
		FacebookMain.uploadButton.setVisibility(View.INVISIBLE);
		FacebookMain.postButton.setVisibility(View.INVISIBLE);
	}
}
