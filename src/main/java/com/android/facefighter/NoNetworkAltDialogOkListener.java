/*
 * OK button handler for the no-network alert raised by OpenOnlineViewAltClickListener. The dialog
 * closes and nothing else happens.
 */
package com.android.facefighter;

import android.content.DialogInterface;

class NoNetworkAltDialogOkListener implements DialogInterface.OnClickListener {
	final OpenOnlineViewAltClickListener parent;
	
	NoNetworkAltDialogOkListener(OpenOnlineViewAltClickListener parent) {
		this.parent = parent;
	}
	
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
