/*
 * Ends username entry on any editor action. It hides the keyboard, recolours the text, saves it to
 * activity.username and hides the cursor. If no password has been saved yet, it also empties the
 * password field and restores its hint.
 */
package com.android.facefighter;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class UsernameEditorActionListener implements TextView.OnEditorActionListener {
	final TwitterActivity activity;

	UsernameEditorActionListener(TwitterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int editorAction, KeyEvent event) {
		activity.inputMethodManager.hideSoftInputFromWindow(activity.usernameEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		activity.usernameEditText.setTextColor(Color.parseColor("#f9f6cf"));
		activity.username = activity.usernameEditText.getText().toString();
		if (activity.password == null) {
			activity.passwordEditText.setText("");
			activity.passwordEditText.setHint("密码");
		}
		activity.usernameEditText.setCursorVisible(false);
		// Returning false leaves the action unconsumed, so the default handling still runs.
		return false;
	}
}
