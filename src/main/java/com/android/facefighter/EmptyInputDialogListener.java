/*
 * Handles the OK button of the empty username or password alert that UploadStatusHandler shows;
 * the click adds nothing to the dialog's default dismissal.
 */
package com.android.facefighter;

import android.content.DialogInterface;

class EmptyInputDialogListener implements android.content.DialogInterface.OnClickListener {
	final UploadStatusHandler handler;

	EmptyInputDialogListener(UploadStatusHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
