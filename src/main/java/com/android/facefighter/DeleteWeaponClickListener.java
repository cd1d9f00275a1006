package com.android.facefighter;

import android.app.AlertDialog;
import android.view.View;

import com.appy.facefighter.R;

/**
 * Asks for confirmation first. Deletion happens only on the positive button.
 */
class DeleteWeaponClickListener implements View.OnClickListener {
	final ChooseEnemyActivity activity;

	DeleteWeaponClickListener(ChooseEnemyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.engine != null && activity.app.soundEnabled)
			activity.engine.playSound("audio:/UIButtonClick", ChooseEnemyActivity.instance, false, 1);
		// The negative button is handled by DeleteWeaponCancelListener.
		new AlertDialog.Builder(activity).setIcon(R.drawable.alert_dialog_icon).setTitle(R.string.alert_opponentdialog_two_buttons_title).setPositiveButton(R.string.alert_dialog_ok, new DeleteWeaponConfirmListener(this)).setNegativeButton(R.string.alert_dialog_no, new DeleteWeaponCancelListener(this)).show();
	}
}
