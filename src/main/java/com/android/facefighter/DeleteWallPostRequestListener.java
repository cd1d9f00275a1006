/*
 * Handles the reply to a delete request. Only the literal body "true" counts as success, and then
 * the status update is posted to the UI thread through DeleteWallPostRunnable. Any other body is
 * only logged.
 */
package com.android.facefighter;

import android.util.Log;

import com.facebook.android.BaseRequestListener;

public class DeleteWallPostRequestListener extends BaseRequestListener {
	final FacebookMain main;
	
	public DeleteWallPostRequestListener(FacebookMain main) {
		super();
		this.main = main;
	}
	
    public void onComplete(final String response) {
    	if (response.equals("true")) {
            Log.d("Facebook-Example", "Successfully deleted wall post");
            main.runOnUiThread(new DeleteWallPostRunnable(this));
    	} else {
            Log.d("Facebook-Example", "Could not delete wall post");
    	}
    }
}
