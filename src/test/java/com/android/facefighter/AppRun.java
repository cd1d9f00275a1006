/*
 * Drives the app's screens under Robolectric like a device's activity stack: each started intent
 * becomes an ActivityController pushed on a list, and the screen below is paused and stopped in
 * the platform's order. Tests begin with start or menu. They call follow after a tap starts a
 * screen, back when the front screen finishes, and answer when an outside screen returns a result.
 * The constructor clears static state left by earlier runs in the JVM, and restart tears the list
 * down before making a new run on the same stored data.
 */
package com.android.facefighter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.engine.ActivityCallback;
import com.facebook.android.SessionEvents;
import com.game.data.AchievementManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the app under Robolectric as a device would: launches the manifest's launcher activity and
 * every screen the app starts, and runs each lifecycle step in the platform's order.
 */
final class AppRun {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Ordered bottom to top, so the last element is the front screen; a screen that is finishing
	 * is dropped when the next one opens.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	AppRun() {
		// A new process: no state is left from an earlier run in this JVM.
		SplashScreenActivity.instance = null;
		if (ActivityCallback.getCurrent() != null) {
			// Releases any engine callback still held from an earlier run.
			ActivityCallback.getCurrent().release();
		}
		try {
			// The manager's singleton field is private, so reflection is the only way to null it;
			// getInstance then builds a new one for this run.
			Field current = AchievementManager.class.getDeclaredField("current");
			current.setAccessible(true);
			current.set(null, null);
			// Both listener lists are static, so without clearing them, screens from earlier runs
			// would still receive session events.
			for (String listeners : new String[] {"AUTH_LISTENERS", "LOGOUT_LISTENERS"}) {
				Field field = SessionEvents.class.getDeclaredField(listeners);
				field.setAccessible(true);
				((List<?>)field.get(null)).clear();
			}
		} catch (ReflectiveOperationException e) {
			// A missing field fails the run instead of letting old state carry over.
			throw new AssertionError(e);
		}
	}

	/** Starts the app from its launcher and lets its start-up run until the first screen. */
	Activity start() {
		// Uses the manifest's launcher activity, as a tap on the home screen would.
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// The splash moves on from a background thread after its wait, so this idles the main
		// looper and sleeps 50 ms, up to 100 times (about 5 seconds), until a started screen shows
		// up.
		for (int waited = 0; shadowOf(app).peekNextStartedActivity() == null && waited < 100; waited++) {
			idle();
			sleep(50);
		}
		// If nothing was started in that time, follow fails and names the front screen.
		return follow();
	}

	/** Names the player on the shown page, as typing the name and pressing Done does. */
	static void name(ProfileActivity profile, String name) {
		// The field is the third child of the page at currentIndex in the flipper, so changing
		// that page's layout breaks this lookup.
		EditText edit = (EditText)((ViewGroup)profile.playerFlipper.getChildAt(profile.currentIndex)).getChildAt(2);
		edit.performClick();
		edit.setText(name);
		// IME_ACTION_DONE runs the field's editor action handling, as the keyboard's Done key
		// would.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	/** From the start: makes a new player with that name and plays to the main menu. */
	MainMenuActivity menu(String player) {
		ProfileActivity profile = (ProfileActivity)start();
		name(profile, player);
		// Play starts the menu screen, which follow then opens.
		profile.playButton.performClick();
		return (MainMenuActivity)follow();
	}

	/** The screen in front. */
	Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** Opens the screen the app started last, as the system would. */
	Activity follow() {
		// Idles first so that any screen start still queued on the main looper is recorded.
		idle();
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no screen was started by " + top());
		}
		return open(intent);
	}

	private Activity open(Intent intent) {
		// Null on the first launch, when there is nothing to pause.
		ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (previous != null) {
			// The old screen is paused before the new one is created and stopped only after the
			// new one is up, matching the platform's order.
			previous.pause();
		}
		Class<? extends Activity> screen;
		try {
			// The class named by the intent's component is loaded and checked to be an Activity.
			screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		// setup runs create, start, post-create, resume and visible in order.
		ActivityController<? extends Activity> next = Robolectric.buildActivity(screen, intent).setup();
		stack.add(next);
		if (previous != null) {
			previous.stop();
			// A screen that called finish while starting the next one is destroyed and removed
			// from the list.
			if (previous.get().isFinishing()) {
				previous.destroy();
				stack.remove(previous);
			}
		}
		// Runs tasks posted during the new screen's start-up before handing it back.
		idle();
		return next.get();
	}

	/** The screen in front has finished: the one below comes back, with its result if it asked. */
	Activity back() {
		// Needs at least two screens on the list; with only one, the lookup of the screen below
		// throws.
		ActivityController<? extends Activity> finished = stack.remove(stack.size() - 1);
		finished.pause();
		ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
		// Only a request started for a result receives the finished screen's result code and
		// intent; a plain start receives nothing.
		Intent request = shadowOf(below.get()).peekNextStartedActivityForResult() == null ? null
				: shadowOf(below.get()).getNextStartedActivityForResult().intent;
		if (request != null) {
			shadowOf(below.get()).receiveResult(request, shadowOf(finished.get()).getResultCode(),
					shadowOf(finished.get()).getResultIntent());
		}
		// The screen below restarts, starts and resumes before the finished one is stopped and
		// destroyed, matching the platform's order when a screen finishes.
		below.restart().start().resume();
		finished.stop().destroy();
		idle();
		return below.get();
	}

	/** An outside screen (a picker, a chooser) covers the one in front, then closes with its answer, if it was asked for one. */
	void answer(int resultCode, Intent data) {
		ActivityController<? extends Activity> current = stack.get(stack.size() - 1);
		// Paused and stopped as if covered, but nothing is pushed on the list.
		current.pause().stop();
		// The answer is delivered only when the front screen asked for a result; otherwise the
		// screen just comes back.
		if (shadowOf(current.get()).peekNextStartedActivityForResult() != null) {
			Intent request = shadowOf(current.get()).getNextStartedActivityForResult().intent;
			shadowOf(current.get()).receiveResult(request, resultCode, data);
		}
		current.restart().start().resume();
		idle();
	}

	/** Ends the process and starts it again on the same stored data. */
	AppRun restart() {
		// Tears down from the front screen to the bottom; the database files stay, so stored
		// players and settings carry over into the new run.
		for (int i = stack.size() - 1; i >= 0; i--) {
			stack.get(i).pause().stop().destroy();
		}
		return new AppRun();
	}

	static void idle() {
		// Runs the tasks now due on the main looper, which Robolectric runs only when asked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** What the screen shows: its texts, [buttons] and <fields>, top to bottom. */
	static String describe(Activity activity) {
		// The text starts with the screen's simple class name and a colon, e.g. MainMenuActivity:
		// followed by its items.
		StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(':');
		describe(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void describe(View view, StringBuilder out) {
		// A hidden view and its whole subtree are skipped, since isShown is false for any child of
		// a hidden parent.
		if (!view.isShown()) {
			return;
		}
		// EditText is tested before Button and plain TextView because both extend TextView, so the
		// most specific form wins.
		if (view instanceof EditText) {
			out.append(" <").append(((TextView)view).getText()).append('>');
		} else if (view instanceof Button) {
			out.append(" [").append(((TextView)view).getText()).append(']');
		} else if (view instanceof TextView && ((TextView)view).getText().length() > 0) {
			out.append(' ').append(((TextView)view).getText());
		}
		// Children are visited in index order, which gives top-to-bottom order in vertical
		// layouts.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				describe(((ViewGroup)view).getChildAt(i), out);
			}
		}
	}
}
