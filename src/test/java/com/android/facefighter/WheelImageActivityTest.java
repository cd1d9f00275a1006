/*
 * Drives the opponent wheels with touch events and checks where they stop and what the screen
 * hands back to the app. Wheel positions are read from the activity's fields, while the knockout,
 * difficulty and wheel picks are read from the shared app object. A drag is a single down, move
 * and up gesture, and repeated drags make the flings.
 */
package com.android.facefighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.appy.facefighter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WheelImageActivityTest {
	/**
	 * JUnit makes a new instance for every test, so each test starts with its own AppRun.
	 */
	private final AppRun run = new AppRun();

	private Activity fight(Activity screen) {
		screen.findViewById(R.id.FightButton).performClick();
		return run.follow();
	}

	/** Fight on the opponents screen opens the wheels, which get their first spin. */
	private WheelImageActivity wheels(ChooseEnemyActivity choose) {
		WheelImageActivity wheels = (WheelImageActivity)fight(choose);
		// Moves the main looper clock on by 100 ms, so the first spin the wheels get on opening
		// has run before the test touches them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return wheels;
	}

	/** A finger on the wheel moving dy over the given time, then lifted. */
	private static void drag(ScrollView wheel, float dy, long millis) {
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 150, 0));
		// All three events share the down time t. The move lands halfway in both time and
		// distance, so a dy of -100 over 20 ms is a fast upward gesture, while a dy of 0 is a tap.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + millis / 2, MotionEvent.ACTION_MOVE, 50, 150 + dy / 2, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 50, 150 + dy, 0));
	}

	/** Flings the wheel up (to the next items) or down, that many times. */
	private static void fling(ScrollView wheel, int times, boolean up) {
		for (int n = 0; n < times; n++) {
			drag(wheel, up ? -100 : 100, 20);
		}
	}

	private static int[] positions(WheelImageActivity w) {
		return new int[] { w.wheel1Position, w.wheel2Position, w.wheel3Position };
	}

	@Test
	public void eachWheelFlingsOneItemAtATimeWithinItsItemsAndSnaps() {
		WheelImageActivity w = wheels((ChooseEnemyActivity)fight(run.menu("ann")));
		ScrollView[] views = { w.scrollView1, w.scrollView2, w.scrollView3 };
		// The number of items on each wheel. Sixteen flings go past the end, so a wheel stops at
		// count - 1 (13, 13 and 3), and going back it stops at 0.
		int[] counts = { 14, 14, 4 };
		for (int i = 0; i < 3; i++) {
			fling(views[i], 16, true);
			assertEquals(counts[i] - 1, positions(w)[i]);
			fling(views[i], 16, false);
			assertEquals(0, positions(w)[i]);
			fling(views[i], 1, true);
			assertEquals(1, positions(w)[i]);

			// Let go (a tap, no fling) half an item past the first: it snaps to the nearest, the second
			views[i].scrollTo(0, w.itemHeight + w.itemHeight / 2 + 5);
			drag(views[i], 0, 20);
			assertEquals(2, positions(w)[i]);
		}
	}

	@Test
	public void knockoutsAndDifficultyGoToTheAppAndComeBackOnTheNextVisit() {
		WheelImageActivity w = wheels((ChooseEnemyActivity)fight(run.menu("ann")));
		assertTrue(w.ko3Button.isSelected());
		assertTrue(w.easyRadio.isChecked());

		w.ko1Button.performClick();
		w.hardRadio.performClick();
		// Choosing hard is stored in the app as difficulty 3.
		assertEquals(1, w.app.knockouts);
		assertEquals(3, w.app.difficulty);
		ScrollView[] views = { w.scrollView1, w.scrollView2, w.scrollView3 };
		for (int i = 0; i < 3; i++) {
			fling(views[i], 16, false);
			// Each wheel is first sent back to item 0, then moved up i + 1 items, so the three
			// wheels end on 1, 2 and 3.
			fling(views[i], i + 1, true);
		}
		w.findViewById(R.id.BackButton).performClick();
		ChooseEnemyActivity choose = (ChooseEnemyActivity)run.follow();
		// Back hands the wheel positions to the app as the weapon, judgment and arena indices.
		assertEquals(1, choose.app.weaponIndex);
		assertEquals(2, choose.app.judgmentIndex);
		assertEquals(3, choose.app.arenaIndex);

		// A second visit to the wheels must show the saved knockout and difficulty choices again.
		w = wheels(choose);
		assertTrue(w.ko1Button.isSelected());
		assertFalse(w.ko2Button.isSelected() || w.ko3Button.isSelected());
		assertTrue(w.hardRadio.isChecked());
		assertFalse(w.easyRadio.isChecked());
		assertEquals(1, w.app.knockouts);
	}
}
