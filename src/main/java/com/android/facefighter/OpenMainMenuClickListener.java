/*
 * Returns to the main menu. It marks the activity as exiting, plays a click when sound is on, and
 * stores selectedIndex as the opponent just as the confirm button does. It then opens the main
 * menu with the back stack above it cleared.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

class OpenMainMenuClickListener implements View.OnClickListener {
	final ChooseEnemyActivity activity;

	OpenMainMenuClickListener(ChooseEnemyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.exiting = true;
		if (activity.engine != null && activity.app.soundEnabled)
			activity.engine.playSound("audio:/UIButtonClick", ChooseEnemyActivity.instance, false, 1);
		activity.app.opponentIndex = activity.selectedIndex;
		Intent i = new Intent(activity.getBaseContext(), MainMenuActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
		activity.startActivity(i);
		activity.finish();
	}
}
