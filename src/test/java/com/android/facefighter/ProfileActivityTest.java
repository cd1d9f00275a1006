/*
 * Exercises the player screen that start-up opens. It is a flipper with one page per saved player
 * plus a trailing new-player page. On each page, child 0 is the portrait, child 2 the name field,
 * and children 3 to 5 the toggles. twoPlayers builds the usual fixture: it names the first page,
 * flings forward to a fresh new-player page and names that. fling drives the flipper with a dense
 * stream of touch events. run.restart() then checks that the shown player, toggles and portraits
 * persist.
 */
package com.android.facefighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.engine.ActivityCallback;
import com.game.data.PlayerIdResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

	@Test
	public void startUpOpensThePlayerScreenOnTheNewPlayerPage() {
		ProfileActivity profile = (ProfileActivity)new AppRun().start();
		assertTrue(SplashScreenActivity.instance.returnToMenu);
		assertEquals(1, profile.playerFlipper.getChildCount());
		assertEquals("新玩家", shownName(profile));
		assertFalse(profile.playButton.isEnabled());
		assertFalse(profile.deleteButton.isEnabled());
		// Child 2 is the name field, a text input with the caps-characters flag.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS,
				((TextView)page(profile, 0).getChildAt(2)).getInputType());
	}

	@Test
	public void aNamedPlayerIsSavedAndPlayOpensTheMenuWithThemActive() {
		AppRun run = new AppRun();
		ProfileActivity profile = (ProfileActivity)run.start();
		assertFalse(profile.playButton.isEnabled());

		AppRun.name(profile, "ann");
		assertTrue(profile.playButton.isEnabled());
		// Naming the page saves the player at once: play and delete enable, and the count goes
		// from 0 to 1.
		assertTrue(profile.deleteButton.isEnabled());
		assertEquals(1, new PlayerIdResolver(profile).getPlayerCount());

		profile.playButton.performClick();
		MainMenuActivity menu = (MainMenuActivity)run.follow();
		assertEquals("欢迎, ANN!", ((TextView)menu.findViewById(com.appy.facefighter.R.id.Welcome)).getText().toString());
	}

	@Test
	public void anEmptiedNameReturnsToTheNewPlayerPlaceholderAndSavesNobody() {
		ProfileActivity profile = (ProfileActivity)new AppRun().start();
		AppRun.name(profile, "");
		// Emptying the name puts the placeholder back and saves nobody.
		assertEquals("新玩家", shownName(profile));
		assertFalse(profile.playButton.isEnabled());
		assertEquals(0, new PlayerIdResolver(profile).getPlayerCount());
	}

	@Test
	public void swipingTurnsThroughThePlayersAndTheNewPlayerPage() {
		ProfileActivity profile = twoPlayers(new AppRun());
		// currentIndex 1 is bob, the page twoPlayers leaves shown.
		assertEquals(1, profile.currentIndex);

		// A drag to the right (100 to 400) goes back a page; a drag to the left goes forward.
		fling(profile, 100, 400);
		assertShown(profile, 0, "ANN", true);
		fling(profile, 400, 100);
		assertShown(profile, 1, "BOB", true);
		fling(profile, 400, 100);
		assertShown(profile, 2, "新玩家", false);
	}

	@Test
	public void swipesThatAreShortSlowSteepOrPastTheEndKeepThePage() {
		ProfileActivity profile = twoPlayers(new AppRun());
		fling(profile, 400, 300);                        // too short
		fling(profile, 400, 100, 0, 0, 2000);            // too slow: 150 px/s
		fling(profile, 400, 100, 0, 300, 100);           // too steep
		// None of the three rejected swipes moved off bob.
		assertShown(profile, 1, "BOB", true);

		fling(profile, 100, 400);
		fling(profile, 100, 400);                        // before the first page
		assertShown(profile, 0, "ANN", true);
		fling(profile, 400, 100);
		fling(profile, 400, 100);
		fling(profile, 400, 100);                        // past the new-player page
		assertShown(profile, 2, "新玩家", false);
	}

	@Test
	public void musicSoundAndVibrateTogglesAreSavedAcrossARestart() {
		AppRun run = new AppRun();
		ProfileActivity profile = (ProfileActivity)run.start();
		AppRun.name(profile, "ann");
		// Children 3 to 5 are the music, sound and vibrate toggles; one click turns each off, as
		// the app flags and the engine's musicEnabled show.
		for (int button = 3; button <= 5; button++) {
			page(profile, 0).getChildAt(button).performClick();
		}
		assertFalse(profile.app.musicOn);
		assertFalse(profile.app.sfxEnabled);
		assertFalse(ActivityCallback.getCurrent().musicEnabled);

		profile = (ProfileActivity)run.restart().start();
		for (int button = 3; button <= 5; button++) {
			// After restart, each toggle reads as selected, which on this screen marks it off.
			assertTrue("button " + button + " is off", page(profile, 0).getChildAt(button).isSelected());
		}
	}

	@Test
	public void aPickedPortraitIsShownAndSavedWithThePlayer() {
		AppRun run = new AppRun();
		ProfileActivity profile = (ProfileActivity)run.start();
		AppRun.name(profile, "ann");

		page(profile, 0).getChildAt(0).performClick();
		Intent picker = shadowOf(run.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		assertEquals("image/*", picker.getType());
		Uri picked = Uri.parse("content://media/external/images/1");
		shadowOf(profile.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(40)));
		// A 40x40 PNG comes back from the picker.
		run.answer(Activity.RESULT_OK, new Intent().setData(picked));
		// The portrait shown is 30 px wide, and that width survives the restart.
		assertEquals(30, portraitWidth(profile));

		profile = (ProfileActivity)run.restart().start();
		assertEquals(30, portraitWidth(profile));
	}

	@Test
	public void deletingAPlayerRemovesTheirPage() {
		ProfileActivity profile = twoPlayers(new AppRun());
		profile.deleteButton.performClick();
		assertEquals(1, new PlayerIdResolver(profile).getPlayerCount());
		assertEquals(2, profile.playerFlipper.getChildCount());
		// Deleting bob leaves ann plus the new-player page, with ann shown at index 0.
		assertShown(profile, 0, "ANN", true);

		profile.deleteButton.performClick();
		assertEquals(0, new PlayerIdResolver(profile).getPlayerCount());
		assertEquals(1, profile.playerFlipper.getChildCount());
		assertShown(profile, 0, "新玩家", false);
		// Deleting ann too leaves only the placeholder page, with delete disabled.
		assertFalse(profile.deleteButton.isEnabled());
	}

	@Test
	public void thePlayerWhoPlayedIsShownOnTheNextStart() {
		AppRun run = new AppRun();
		twoPlayers(run).playButton.performClick();
		assertTrue(run.follow() instanceof MainMenuActivity);

		// Bob pressed play, so his page is shown at index 1 after restart.
		assertShown((ProfileActivity)run.restart().start(), 1, "BOB", true);
	}

	@Test
	public void screenOffStopsTheEngineAndUnlockingStartsItAgainWhenMusicIsOn() {
		AppRun run = new AppRun();
		ProfileActivity profile = (ProfileActivity)run.start();
		ActivityCallback engine = ActivityCallback.getCurrent();
		// The engine is playing as soon as the screen opens. Screen off stops it, and unlocking
		// starts it again, but only while music is on.
		assertTrue(engine.playing);

		broadcast(Intent.ACTION_SCREEN_OFF);
		assertFalse(engine.playing);
		broadcast(Intent.ACTION_USER_PRESENT);
		assertTrue(engine.playing);

		AppRun.name(profile, "ann");
		page(profile, 0).getChildAt(3).performClick();  // music off
		broadcast(Intent.ACTION_SCREEN_OFF);
		broadcast(Intent.ACTION_USER_PRESENT);
		assertFalse(engine.playing);
	}

	// --- helpers ---

	/** From the start: ann and bob are saved, bob's page is shown. */
	static ProfileActivity twoPlayers(AppRun run) {
		ProfileActivity profile = (ProfileActivity)run.start();
		AppRun.name(profile, "ann");
		fling(profile, 400, 100);
		AppRun.name(profile, "bob");
		return profile;
	}

	static void fling(ProfileActivity profile, float fromX, float toX) {
		fling(profile, fromX, toX, 0, 0, 100);
	}

	/**
	 * A swipe on the pages: down, a move every 5 ms, up after the given milliseconds. At least 20
	 * samples: Robolectric's VelocityTracker otherwise reads stale samples of an earlier swipe.
	 */
	private static void fling(ProfileActivity profile, float fromX, float toX, float fromY, float toY, long millis) {
		long down = SystemClock.uptimeMillis();
		// Events fire every 5 ms from t = 0 (down) to t = millis (up), with the position moved
		// linearly; y starts at 200 + fromY. The default 100 ms gives 21 events. millis must be a
		// multiple of 5, or t never equals millis and no up is sent.
		for (long t = 0; t <= millis; t += 5) {
			int action = t == 0 ? MotionEvent.ACTION_DOWN : t == millis ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float part = (float)t / millis;
			touch(profile, down, down + t, action, fromX + (toX - fromX) * part, 200 + fromY + (toY - fromY) * part);
		}
		// The next swipe comes later, so it is not taken for a double tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis + 1000));
	}

	private static void touch(ProfileActivity profile, long down, long time, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
		profile.playerFlipper.dispatchTouchEvent(event);
		// obtain may hand out pooled events, so each one is recycled after dispatch.
		event.recycle();
	}

	private static ViewGroup page(ProfileActivity profile, int index) {
		return (ViewGroup)profile.playerFlipper.getChildAt(index);
	}

	private static String shownName(ProfileActivity profile) {
		// Reads the name child of whichever page the flipper displays.
		return ((TextView)page(profile, profile.playerFlipper.getDisplayedChild()).getChildAt(2)).getText().toString();
	}

	private static void assertShown(ProfileActivity profile, int index, String name, boolean saved) {
		assertEquals(index, profile.currentIndex);
		assertEquals(index, profile.playerFlipper.getDisplayedChild());
		assertEquals(name, shownName(profile));
		// Play and delete are enabled exactly when the shown page is a saved player.
		assertEquals(saved, profile.playButton.isEnabled());
		assertEquals(saved, profile.deleteButton.isEnabled());
	}

	private static int portraitWidth(ProfileActivity profile) {
		ImageView portrait = (ImageView)page(profile, profile.currentIndex).getChildAt(0);
		// The portrait's width is read from the bitmap inside the ImageView's drawable on the
		// current page.
		return ((BitmapDrawable)portrait.getDrawable()).getBitmap().getWidth();
	}

	private static byte[] png(int size) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static void broadcast(String action) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		// The broadcast goes to the application, and idling delivers it to the receivers before
		// the caller checks the engine.
		AppRun.idle();
	}
}
