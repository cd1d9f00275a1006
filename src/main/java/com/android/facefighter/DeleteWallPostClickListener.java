/*
 * Sends an HTTP DELETE with an empty parameter bundle for the wall post whose id was captured when
 * the post was made. DeleteWallPostRequestListener handles the reply.
 */
package com.android.facefighter;

import android.os.Bundle;
import android.view.View;

class DeleteWallPostClickListener implements android.view.View.OnClickListener {
	final WallPostDialogListener listener;
	final String postId;
	
	DeleteWallPostClickListener(WallPostDialogListener listener, String postId) {
		this.listener = listener;
		this.postId = postId;
	}
	
    public void onClick(View v) {
        listener.main.asyncRunner.request(postId, new Bundle(), "DELETE", new DeleteWallPostRequestListener(listener.main));
    }
}
