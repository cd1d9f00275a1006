/*
 * Reopens the foe-name field for editing when tapped. It clears the visible text but leaves
 * activity.foeName unchanged until NameEditorActionListener commits a new name.
 */
package com.android.facefighter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class NameFieldClickListener implements android.view.View.OnClickListener {
	final MakeFoeCutoutActivity activity;
	final EditText nameInput;
	
	NameFieldClickListener(MakeFoeCutoutActivity activity, EditText nameInput) {
		this.activity = activity;
		this.nameInput = nameInput;
	}
	
    /**
     * Clears any previous name, shows the hint and opens the soft keyboard.
     */
    public void onClick(View v) {
    	nameInput.setText("");
    	nameInput.setHint("点击命名");
    	// SHOW_IMPLICIT is a non-forced request, so the system may choose not to show the
    	// keyboard.
    	activity.inputMethodManager.showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT);
    	nameInput.setCursorVisible(true);
    }
}
