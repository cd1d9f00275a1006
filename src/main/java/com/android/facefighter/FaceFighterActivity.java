/*
 * Fight screen. initLayout stores the player and opponent names in the app, then sets as content
 * the view returned by engine.startFight, passing this activity as both the context and the
 * listener. When the engine calls onFightEnd, the result values are stored and the win or lose
 * screen replaces this one.
 */
package com.android.facefighter;

import android.content.Intent;
import android.os.Bundle;

import com.engine.ActivityCallback;
import com.game.data.OpponentProfile;

/**
 * The fight: hands the engine the setup chosen on the earlier screens, shows its fight view, and
 * opens the win or lose screen when the engine reports the end of the fight.
 */
public class FaceFighterActivity extends BaseActivity implements ActivityCallback.FightListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout() {
		// Every end screen reads both names.
		app.playerName = app.getToken();
		OpponentProfile opponent = app.getOpponent();
		app.opponentName = opponent.name;

		// WheelImageActivity leaves the weapon, judgment and arena in weaponIndex, judgmentIndex
		// and arenaIndex.
		setContentView(engine.startFight(this, this, opponent.imageResId, opponent.imageData,
				opponent.alias, opponent.name, app.weaponIndex, app.judgmentIndex, app.arenaIndex,
				app.knockouts, app.difficulty));
	}

	@Override
	public void onFightEnd(boolean won, int[] values) {
		// values must hold at least eight entries; they are passed to setMatchValues in index
		// order, 0 through 7.
		app.setMatchValues(values[0], values[1], values[2], values[3],
				values[4], values[5], values[6], values[7]);
		// Marks the switch to the end screen as a move within the app before finish runs.
		exiting = true;
		Intent intent = new Intent(getBaseContext(), won ? EndGameWinActivity.class : EndGameLoseActivity.class);
		startActivity(intent);
		finish();
	}
}
