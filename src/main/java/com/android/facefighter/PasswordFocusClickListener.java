/*
 * Clears the password field when it is tapped, sets its hint and asks for the soft keyboard.
 * activity.password keeps its last value until the next editor action.
 */
package com.android.facefighter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PasswordFocusClickListener implements View.OnClickListener {
	final TwitterActivity activity;

	PasswordFocusClickListener(TwitterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.passwordEditText.setText("");
		activity.passwordEditText.setHint("密码");
		activity.inputMethodManager.showSoftInput(activity.passwordEditText, InputMethodManager.SHOW_IMPLICIT);
	}
}
