/*
 * Opens the share screen from the win screen, but first sets the win screen's keepAlive flag, so
 * the flag is already in place when super.onClick starts the next screen.
 */
package com.android.facefighter;

import android.view.View;

/**
 * Opens the share screen. keepAlive keeps app.resultBitmap, which the share screens draw, alive
 * after the win screen is gone.
 */
class ShareListener extends OpenScreenClickListener {
	ShareListener(EndGameWinActivity activity) {
		super(activity, ShareActivity.class);
	}

	@Override
	public void onClick(View view) {
		((EndGameWinActivity)activity).keepAlive = true;
		super.onClick(view);
	}
}
