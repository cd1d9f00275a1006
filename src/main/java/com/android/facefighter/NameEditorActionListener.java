/*
 * Commits the typed foe name when the keyboard action fires. It hides the soft keyboard, shows the
 * text in black and stores the upper-cased text as the activity's foeName, which
 * ConfirmFoeClickListener checks.
 */
package com.android.facefighter;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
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
	 * Any editor action commits the name in upper case. Returning false lets the default action run
	 * too.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.inputMethodManager.hideSoftInputFromWindow(nameInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		nameInput.setTextColor(Color.BLACK);
		// toUpperCase uses the device's default locale, so for example "bob" is stored as "BOB".
		// Letters may map differently under some device languages.
		activity.foeName = nameInput.getText().toString().toUpperCase();
		nameInput.setCursorVisible(false);
	    return false;
	}
}
