/*
 * Delete button of ChooseEnemyActivity. It plays the click sound when allowed, then shows an alert
 * whose positive button runs DeleteEnemyConfirmListener.
 */
package com.android.facefighter;

import android.app.AlertDialog;
import android.view.View;

import com.appy.facefighter.R;

/**
 * Asks for confirmation first. Deletion happens only on the positive button.
 */
class DeleteEnemyClickListener implements View.OnClickListener {
	/**
	 * The confirm listener reaches the activity's list, count and selected index through this
	 * field, so it must point at the picker that shows the dialog.
	 */
	final ChooseEnemyActivity activity;

	DeleteEnemyClickListener(ChooseEnemyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.engine != null && activity.app.soundEnabled)
			activity.engine.playSound("audio:/UIButtonClick", ChooseEnemyActivity.instance, false, 1);
		// The negative button is handled by DeleteEnemyCancelListener.
		new AlertDialog.Builder(activity).setIcon(R.drawable.alert_dialog_icon).setTitle(R.string.alert_opponentdialog_two_buttons_title).setPositiveButton(R.string.alert_dialog_ok, new DeleteEnemyConfirmListener(this)).setNegativeButton(R.string.alert_dialog_no, new DeleteEnemyCancelListener(this)).show();
	}
}
