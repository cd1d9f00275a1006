/*
 * Confirms the enemy choice. It copies the selected index into the shared app state as the
 * opponent, plays a click when sound is on, then opens the wheel screen and finishes this
 * activity.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

class ChooseEnemyConfirmClickListener implements View.OnClickListener {
	final ChooseEnemyActivity activity;

	ChooseEnemyConfirmClickListener(ChooseEnemyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.exiting = true;
		if (activity.engine != null && activity.app.soundEnabled)
			activity.engine.playSound("audio:/UIButtonClick", ChooseEnemyActivity.instance, false, 1);
		activity.app.opponentIndex = activity.selectedIndex;
		Intent i = new Intent(activity.getBaseContext(), WheelImageActivity.class);
		// CLEAR_TOP removes activities above an existing wheel screen, and NO_HISTORY keeps the
		// new screen off the back stack once it is left.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
		activity.startActivity(i);
		activity.finish();
	}
}
