/*
 * Drives the opponent chooser through Robolectric. Each test saves a player and some made foes,
 * opens the chooser from the main menu's fight button, then feeds it synthetic swipes, clicks and
 * dialog answers. menu and fight build the screen. swipe and shown act on it and read back the
 * visible name. sound drains the engine callback's last sound, so each check sees only what the
 * latest action played. In these tests the built-in MUMBLES is page 0, and made foes follow in the
 * order they were added.
 */
package com.android.facefighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.appy.facefighter.R;
import com.engine.ActivityCallback;
import com.game.data.OpponentDatabase;
import com.game.data.OpponentProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChooseEnemyActivityTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own AppRun.
	 */
	private final AppRun run = new AppRun();

	/** From the start: main menu, with made foes stored as ConfirmFoeClickListener stores them. */
	private MainMenuActivity menu(String... foes) {
		MainMenuActivity menu = run.menu("ann");
		for (String name : foes) {
			OpponentProfile foe = new OpponentProfile();
			foe.name = name;
			foe.isCustom = true;
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// A real 20x20 PNG is stored, so the chooser has a decodable face for each made foe.
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_4444).compress(Bitmap.CompressFormat.PNG, 100, png);
			foe.imageData = png.toByteArray();
			// Each write goes to the store the chooser later reads, which already holds the
			// built-in opponent. That is why two made foes give a count of 3 below.
			new OpponentDatabase(menu).addOpponent(foe);
		}
		return menu;
	}

	private ChooseEnemyActivity fight(MainMenuActivity menu) {
		menu.findViewById(R.id.FightButton).performClick();
		// The cast fails the test if the fight button opened any screen other than the chooser.
		return (ChooseEnemyActivity)run.follow();
	}

	/** A finger across the flipper (dx < 0: on to the next); returns the name then shown. */
	static String swipe(ChooseEnemyActivity choose, float dx, float dy, long millis) {
		long t = SystemClock.uptimeMillis();
		// Down, one move at the halfway point in distance and time, and up, all sharing down time
		// t. For example, dx -200 over 40 ms ends at x -40 from 160, which these tests treat as a
		// flip.
		choose.flipper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 200, 0));
		choose.flipper.dispatchTouchEvent(MotionEvent.obtain(t, t + millis / 2, MotionEvent.ACTION_MOVE, 160 + dx / 2, 200 + dy / 2, 0));
		choose.flipper.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 160 + dx, 200 + dy, 0));
		return shown(choose);
	}

	/** The name on the visible page (Robolectric's flipper keeps its own page index). */
	static String shown(ChooseEnemyActivity choose) {
		String name = "";
		// Every page is checked for visibility rather than trusting a page index. If two pages
		// were visible, their names would be joined and fail the equality check.
		for (int i = 0; i < choose.flipper.getChildCount(); i++) {
			View page = choose.flipper.getChildAt(i);
			if (page.getVisibility() == View.VISIBLE) {
				name += ((TextView)page.findViewById(R.id.EnemyNameText)).getText();
			}
		}
		return name;
	}

	/** The sound played since the last call. */
	private static String sound() {
		String sound = ActivityCallback.getCurrent().lastSound;
		// Clearing the field makes a null from the next call prove that nothing played in between.
		ActivityCallback.getCurrent().lastSound = null;
		return sound;
	}

	@Test
	public void browsingGoesBothWaysAndStopsAtBothEnds() {
		ChooseEnemyActivity choose = fight(menu("A", "B"));
		assertEquals("MUMBLES", shown(choose));
		// Drops whatever sound played while the screen opened.
		sound();
		assertEquals("A", swipe(choose, -200, 0, 40));
		// A forward flip brings the next page in with slideInLeft; a backward flip uses
		// slideInRight.
		assertSame(choose.slideInLeft, choose.flipper.getInAnimation());
		assertEquals("audio:/UIButtonClick", sound());
		assertEquals("B", swipe(choose, -200, 0, 40));
		sound();
		// Swiping past the last page keeps B, leaves selectedIndex at 2 and plays no sound.
		assertEquals("B", swipe(choose, -200, 0, 40));
		assertEquals(2, choose.selectedIndex);
		assertNull(sound());
		assertEquals("A", swipe(choose, 200, 0, 40));
		assertSame(choose.slideInRight, choose.flipper.getInAnimation());
		assertEquals("MUMBLES", swipe(choose, 200, 0, 40));
		sound();
		// Swiping before the first page likewise keeps MUMBLES at index 0, silently.
		assertEquals("MUMBLES", swipe(choose, 200, 0, 40));
		assertEquals(0, choose.selectedIndex);
		assertNull(sound());
	}

	@Test
	public void aShortSteepOrSlowSwipeKeepsTheOpponentAndSoundOffIsSilent() {
		ChooseEnemyActivity choose = fight(menu("A"));
		// Too short: 100 px across, where the other swipes use 200.
		assertEquals("MUMBLES", swipe(choose, -100, 0, 40));
		// Too steep: 300 px down against 200 across.
		assertEquals("MUMBLES", swipe(choose, -200, 300, 40));
		// Too slow: the same 200 px over 4 seconds.
		assertEquals("MUMBLES", swipe(choose, -200, 0, 4000));
		// With sound off the flip still happens, but sound() stays null.
		choose.app.soundEnabled = false;
		sound();
		assertEquals("A", swipe(choose, -200, 0, 40));
		assertNull(sound());
	}

	@Test
	public void aMadeFoeIsKeptOnNoAndDeletedOnYes() {
		ChooseEnemyActivity choose = fight(menu("A", "B"));
		swipe(choose, -200, 0, 40);
		assertEquals("B", swipe(choose, -200, 0, 40));
		assertTrue(choose.deleteButton.isEnabled());

		choose.deleteButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Pending main-thread work is run so the dialog's click has taken effect before the
		// checks.
		AppRun.idle();
		// Answering no keeps all three opponents (built-in, A and B) and stays on B.
		assertEquals(3, new OpponentDatabase(choose).getOpponentCount());
		assertEquals("B", shown(choose));

		choose.deleteButton.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		assertFalse(dialog.isShowing());
		assertEquals(2, new OpponentDatabase(choose).getOpponentCount());
		// Deleting B at index 2 steps the selection back to A at index 1, and enemyCount drops
		// from 3 to 2.
		assertEquals(1, choose.selectedIndex);
		assertEquals(2, choose.enemyCount);
		assertEquals("A", shown(choose));
	}

	@Test
	public void aBuiltInOpponentCannotBeDeleted() {
		ChooseEnemyActivity choose = fight(menu());
		assertFalse(choose.deleteButton.isEnabled());
		// Nor by the store, should a delete reach it
		OpponentDatabase store = new OpponentDatabase(choose);
		// enemies.get(0) is the built-in opponent. Deleting it by id through the store still
		// leaves the count at 1.
		store.deleteEnemy(((OpponentProfile)choose.enemies.get(0)).id);
		assertEquals(1, store.getOpponentCount());
	}

	@Test
	public void theChosenOpponentIsShownOnTheNextVisitAndBackOpensTheMenu() {
		ChooseEnemyActivity choose = fight(menu("A", "B"));
		swipe(choose, -200, 0, 40);
		choose.findViewById(R.id.BackButton).performClick();
		MainMenuActivity menu = (MainMenuActivity)run.follow();
		// Back stores the foe on the chosen page as the app's opponent, and the next visit reopens
		// on it at index 1.
		assertEquals("A", menu.app.getOpponent().name);

		choose = fight(menu);
		assertEquals(1, choose.selectedIndex);
		assertEquals("A", shown(choose));
	}

	@Test
	public void fightOpensTheWheelScreenWithTheChosenOpponent() {
		ChooseEnemyActivity choose = fight(menu("A"));
		swipe(choose, -200, 0, 40);
		choose.findViewById(R.id.FightButton).performClick();
		WheelImageActivity wheels = (WheelImageActivity)run.follow();
		assertEquals("A", wheels.app.getOpponent().name);
		// opponentIndex 1 matches the page index A had in the chooser.
		assertEquals(1, wheels.app.opponentIndex);
	}
}
