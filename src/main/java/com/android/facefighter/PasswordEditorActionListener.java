/*
 * Ends password entry on any editor action. It hides the keyboard, recolours the text, copies the
 * typed text into activity.password and then masks the field.
 */
package com.android.facefighter;

import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {
	final TwitterActivity activity;

	PasswordEditorActionListener(TwitterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int editorAction, KeyEvent event) {
		activity.inputMethodManager.hideSoftInputFromWindow(activity.passwordEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		activity.passwordEditText.setTextColor(Color.parseColor("#f9f6cf"));
		activity.password = activity.passwordEditText.getText().toString();
		activity.passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
		// Returning false leaves the action unconsumed, so the platform's default handling for it
		// still runs.
		return false;
	}
}
