/*
 * Clears the username field when it is tapped, restores its hint, requests the soft keyboard and
 * shows the cursor. UsernameEditorActionListener hides that cursor again when entry ends.
 */
package com.android.facefighter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class UsernameFocusClickListener implements View.OnClickListener {
	final TwitterActivity activity;

	UsernameFocusClickListener(TwitterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.usernameEditText.setText("");
		activity.usernameEditText.setHint("用户名");
		activity.inputMethodManager.showSoftInput(activity.usernameEditText, InputMethodManager.SHOW_IMPLICIT);
		activity.usernameEditText.setCursorVisible(true);
	}
}
