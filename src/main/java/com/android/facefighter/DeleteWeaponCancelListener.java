package com.android.facefighter;

import android.content.DialogInterface;

/**
 * The No button of the delete dialog: it only dismisses the dialog, and the opponent is kept.
 */
class DeleteWeaponCancelListener implements DialogInterface.OnClickListener {
	final DeleteWeaponClickListener listener;

	DeleteWeaponCancelListener(DeleteWeaponClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
