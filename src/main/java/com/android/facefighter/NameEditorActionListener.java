package com.android.facefighter;

import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

class NameEditorActionListener implements android.widget.TextView.OnEditorActionListener {
	final MakeFoeCutoutActivity activity;
	final EditText nameInput;
	
	NameEditorActionListener(MakeFoeCutoutActivity activity, EditText nameInput) {
		this.activity = activity;
		this.nameInput = nameInput;
	}

	/**
	 * Any editor action commits the name in upper case. Flag 2 is HIDE_NOT_ALWAYS, and returning
	 * false lets the default action run too.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.inputMethodManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 2);
		nameInput.setTextColor(Color.BLACK);
		activity.foeName = nameInput.getText().toString().toUpperCase();
		nameInput.setCursorVisible(false);
	    return false;
	}
}
