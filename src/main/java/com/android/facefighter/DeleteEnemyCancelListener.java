/*
 * Negative-button handler given to the delete confirmation that DeleteEnemyClickListener builds;
 * its empty onClick leaves the selection and the database untouched.
 */
package com.android.facefighter;

import android.content.DialogInterface;

/**
 * The No button of the delete dialog: it only dismisses the dialog, and the opponent is kept.
 */
class DeleteEnemyCancelListener implements DialogInterface.OnClickListener {
	final DeleteEnemyClickListener listener;

	DeleteEnemyCancelListener(DeleteEnemyClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
