/*
 * Checks that each main-menu button opens its screen, and that the online buttons consult
 * ConnectivityManager first. Before a click, network() plants mobile and wifi NetworkInfo on the
 * menu's connectivity manager through Robolectric's shadow, so the menu's check sees exactly the
 * states a test chose. With no usable network, the online buttons show an alert and start nothing.
 * The last two tests cover the achievements dashboard and the welcome line after a player switch.
 */
package com.android.facefighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.appy.facefighter.R;
import com.openfeint.api.ui.Dashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	@Test
	public void everyMenuButtonOpensItsScreen() {
		// Each row pairs a button id with the activity class its click must start. A fresh AppRun
		// per row keeps screens from earlier rows off the stack.
		Object[][] buttons = {
				{ R.id.FightButton, ChooseEnemyActivity.class },
				{ R.id.MakeFoeButton, MakeFoeFighterActivity.class },
				{ R.id.PlayersButton, ProfileActivity.class },
				{ R.id.OnlineButton, AppyViewActivity.class },
				{ R.id.AppyButton, AppyViewActivity.class },
				{ R.id.StoreButton, StoreViewActivity.class } };
		for (Object[] button : buttons) {
			AppRun run = new AppRun();
			MainMenuActivity menu = run.menu("ann");
			// Mobile connected and wifi off, so the online buttons pass their check.
			network(menu, NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED);
			menu.findViewById((Integer)button[0]).performClick();
			assertEquals(button[1], run.follow().getClass());
		}
	}

	@Test
	public void theStoreGoesBackToTheMenu() {
		AppRun run = new AppRun();
		run.menu("ann").findViewById(R.id.StoreButton).performClick();
		Activity store = run.follow();
		assertTrue(store instanceof StoreViewActivity);
		store.findViewById(R.id.MainMenuButton).performClick();
		assertEquals("欢迎, ANN!", welcome((MainMenuActivity)run.follow()));
	}

	@Test
	public void theOnlineButtonsWithNoNetworkShowTheNoNetworkAlert() {
		AppRun run = new AppRun();
		MainMenuActivity menu = run.menu("ann");
		network(menu, NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);

		menu.findViewById(R.id.OnlineButton).performClick();
		AlertDialog first = noNetworkAlert();
		first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		// Confirming the alert dismisses it.
		assertFalse(first.isShowing());

		menu.findViewById(R.id.AppyButton).performClick();
		// The second online button shows a new dialog rather than the first one again, leaves the
		// menu running and starts no activity.
		assertNotSame(first, noNetworkAlert());
		assertFalse(menu.isFinishing());
		assertNull(shadowOf(run.app).peekNextStartedActivity());
	}

	@Test
	public void aNetworkStillConnectingCountsAsOnline() {
		AppRun run = new AppRun();
		MainMenuActivity menu = run.menu("ann");
		// Mobile off but wifi connecting still opens the online screen.
		network(menu, NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTING);
		menu.findViewById(R.id.OnlineButton).performClick();
		assertTrue(run.follow() instanceof AppyViewActivity);
	}

	@Test
	public void onADeviceWithoutAMobileNetworkTheOnlineButtonsGoByWifi() {
		for (int button : new int[] {R.id.OnlineButton, R.id.AppyButton}) {
			AppRun run = new AppRun();
			MainMenuActivity menu = run.menu("ann");
			// A null mobile state leaves wifi alone to decide.
			network(menu, null, NetworkInfo.State.CONNECTED);
			menu.findViewById(button).performClick();
			assertTrue(run.follow() instanceof AppyViewActivity);
		}
	}

	@Test
	public void theAchievementsButtonOpensTheDashboardAndTheMenuRefreshesAfter() {
		// openCount is static, so it is zeroed before counting this test's single open.
		Dashboard.openCount = 0;
		MainMenuActivity menu = new AppRun().menu("ann");  // Play synced the achievements
		TextView welcome = (TextView)menu.findViewById(R.id.Welcome);
		// Blanking the welcome text lets the last check prove that the menu rewrote it after the
		// dashboard closed.
		welcome.setText("");

		menu.findViewById(R.id.AchievementsButton).performClick();
		assertEquals(1, Dashboard.openCount);
		assertTrue(menu.dashboardOpened);

		// Polls up to 60 times, 50 ms apart (about 3 seconds), for dashboardOpened to clear. The
		// extra idle afterwards runs any work posted as it cleared.
		for (int waited = 0; menu.dashboardOpened && waited < 60; waited++) {
			AppRun.sleep(50);
			AppRun.idle();
		}
		AppRun.idle();
		assertFalse(menu.dashboardOpened);
		assertFalse(menu.exiting);
		assertEquals("欢迎, ANN!", welcome.getText().toString());
	}

	@Test
	public void theWelcomeNamesThePlayerChosenOnThePlayerScreen() {
		AppRun run = new AppRun();
		ProfileActivityTest.twoPlayers(run).playButton.performClick();
		MainMenuActivity menu = (MainMenuActivity)run.follow();
		assertEquals("欢迎, BOB!", welcome(menu));

		menu.findViewById(R.id.PlayersButton).performClick();
		ProfileActivity profile = (ProfileActivity)run.follow();
		// Moving from 100 to 400 flips back one page, from bob to ann.
		ProfileActivityTest.fling(profile, 100, 400);
		profile.playButton.performClick();
		assertEquals("欢迎, ANN!", welcome((MainMenuActivity)run.follow()));
	}

	/** A null state: the device has no network of that type. */
	private static void network(MainMenuActivity menu, NetworkInfo.State mobile, NetworkInfo.State wifi) {
		ConnectivityManager manager = menu.connectivityManager;
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile == null ? null : info(ConnectivityManager.TYPE_MOBILE, mobile));
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
	}

	private static NetworkInfo info(int type, NetworkInfo.State state) {
		// CONNECTED and CONNECTING map to the matching detailed state; every other coarse state
		// maps to DISCONNECTED.
		NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
				: state == NetworkInfo.State.CONNECTING ? NetworkInfo.DetailedState.CONNECTING
				: NetworkInfo.DetailedState.DISCONNECTED;
		// The arguments are detailed state, network type, subtype 0, available, and coarse state.
		return ShadowNetworkInfo.newInstance(detailed, type, 0, true, state);
	}

	private static AlertDialog noNetworkAlert() {
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		// The test fails unless the latest dialog is still showing and carries the no-network
		// title.
		assertTrue(dialog.isShowing());
		assertEquals("无网络连接!", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private static String welcome(MainMenuActivity menu) {
		return ((TextView)menu.findViewById(R.id.Welcome)).getText().toString();
	}
}
