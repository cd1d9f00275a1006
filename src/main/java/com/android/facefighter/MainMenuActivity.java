/*
 * Main menu screen. initLayout wires each button to the listener that opens its screen, all in the
 * same font, and fills the welcome line with the player's token. While the menu is resumed, a
 * Timer runs MainMenuTimerTask every second; when dashboardOpened is set, updateMenu clears it and
 * posts MainMenuUpdateRunnable to the UI thread. Back leaves the whole app through
 * SplashScreenActivity.exitWithMessage.
 */
package com.android.facefighter;

import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.appy.facefighter.R;

import java.util.Timer;

/**
 * Main menu: fight, make a foe, players, the online page, achievements and the store. While it is
 * in front a timer checks whether the achievements dashboard has closed.
 */
public class MainMenuActivity extends BaseActivity {
	/**
	 * Static handle, set in initLayout and cleared in onDestroy; it is null while no menu exists.
	 */
	public static MainMenuActivity instance = null;

	ConnectivityManager connectivityManager = null;

	/**
	 * Set when the dashboard opens; the next timer tick with the menu in front clears it.
	 */
	boolean dashboardOpened = false;

	Runnable timerRunnable = new MainMenuTaskRunnable(this);
	private Timer timer = null;

	private TextView welcomeText = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.mainmenu);
		instance = this;
		connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);

		// Typeface 0 is shared by every button and by the welcome text.
		Typeface font = FaceFighterApplication.getTypeface(0);
		bindButton(R.id.FightButton, new OpenChooseEnemyClickListener(this), font);
		bindButton(R.id.MakeFoeButton, new OpenMakeFoeFighterClickListener(this), font);
		bindButton(R.id.PlayersButton, new OpenProfileClickListener(this), font);
		bindButton(R.id.OnlineButton, new OpenOnlineViewClickListener(this), font);
		bindButton(R.id.AppyButton, new OpenOnlineViewAltClickListener(this), font);
		bindButton(R.id.AchievementsButton, new OpenDashboardClickListener(this), font);
		bindButton(R.id.StoreButton, new OpenScreenClickListener(this, StoreViewActivity.class), font);

		welcomeText = (TextView)findViewById(R.id.Welcome);
		welcomeText.setTypeface(font);
		// Must run after welcomeText has been found, because refreshView writes into it.
		refreshView();
	}

	/**
	 * Finds a button by id, gives it the menu font and sets its click listener.
	 */
	private void bindButton(int id, View.OnClickListener listener, Typeface font) {
		Button button = (Button)findViewById(id);
		button.setTypeface(font);
		button.setOnClickListener(listener);
	}

	/**
	 * Runs on each timer tick. The timer runs only while the menu is in front, so a set
	 * dashboardOpened means the dashboard has closed.
	 */
	final void updateMenu() {
		if (dashboardOpened) {
			dashboardOpened = false;
			// exiting goes back to false, so a later stop of the menu counts as leaving the app
			// again.
			exiting = false;
			// Goes through runOnUiThread because Timer tasks run on the timer's own thread, not
			// the UI thread.
			runOnUiThread(new MainMenuUpdateRunnable(this));
		}
	}

	/**
	 * Shows the active player in the welcome text.
	 */
	final void refreshView() {
		// The token is upper-cased in the default locale; for example, bob shows as BOB.
		welcomeText.setText("欢迎, " + app.getToken().toUpperCase() + "!");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new daemon Timer is made on every resume because a cancelled Timer cannot be scheduled
		// again. The first tick comes after one second, then every second.
		timer = new Timer(true);
		timer.schedule(new MainMenuTimerTask(this), 1000, 1000);
	}

	@Override
	protected void onPause() {
		// Cancelled before the menu leaves the front, so the timer ticks only while the menu is
		// shown.
		timer.cancel();
		super.onPause();
	}

	@Override
	protected void onStop() {
		// finishIfLeaving gets the engine and the exiting flag and reports whether this stop
		// should end the menu.
		if (app.finishIfLeaving(true, engine, exiting)) {
			finish();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The timer can still be null if the activity is destroyed without ever having resumed.
		if (timer != null) {
			timer.cancel();
		}
		instance = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on the menu leaves the app.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exiting = true;
			// The key is consumed here and not passed on, so the default Back handling of this
			// activity does not run.
			SplashScreenActivity.exitWithMessage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
