/*
 * OK button handler for the no-network alert raised by OpenOnlineViewClickListener. The dialog
 * closes and nothing else happens.
 */
package com.android.facefighter;

import android.content.DialogInterface;

class NoNetworkDialogOkListener implements DialogInterface.OnClickListener {
	final OpenOnlineViewClickListener parent;
	
	NoNetworkDialogOkListener(OpenOnlineViewClickListener parent) {
		this.parent = parent;
	}
	
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
