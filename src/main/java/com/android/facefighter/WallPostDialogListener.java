/*
 * Handles the result of the wall-post dialog. When a post id comes back, it fetches that post
 * through WallPostRequestListener and wires the delete button to remove it. A missing id means no
 * post was made and is only logged.
 */
package com.android.facefighter;

import android.os.Bundle;
import android.util.Log;

import com.facebook.android.BaseDialogListener;

public class WallPostDialogListener extends BaseDialogListener {
	final FacebookMain main;
	
	public WallPostDialogListener(FacebookMain main) {
		super();
		this.main = main;
	}
	
    @Override
    public void onComplete(Bundle values) {
        final String postId = values.getString("post_id");
        if (postId != null) {
            Log.d("Facebook-Example", "Dialog Success! post_id=" + postId);
            main.asyncRunner.request(postId, new WallPostRequestListener(main));
            // Each successful post replaces the delete button's listener, so the button always
            // targets the most recent post.
            FacebookMain.deletePostButton.setOnClickListener(new DeleteWallPostClickListener(this, postId));
        } else {
            Log.d("Facebook-Example", "No wall post made");
        }
    }
}
