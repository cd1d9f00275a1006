/*
 * Runs on the UI thread after a successful delete. It hides the delete button through
 * FacebookMain's static views and reports the deletion in the status text.
 */
package com.android.facefighter;

import android.view.View;

class DeleteWallPostRunnable implements Runnable {
	final DeleteWallPostRequestListener parent;
	
	DeleteWallPostRunnable(DeleteWallPostRequestListener parent) {
		this.parent = parent;
	}
	
	public void run() {
		FacebookMain.deletePostButton.setVisibility(View.INVISIBLE);
		FacebookMain.statusText.setText("Deleted Wall Post");
    }
}
