/*
 * A single test that builds a fresh AppRun, starts the app to its first screen and prints
 * describe's one-line text of that screen; it makes no assertions.
 */
package com.android.facefighter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on this machine: Robolectric is its host. Launches the launcher activity, lets
 * the start-up run and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		System.out.println(AppRun.describe(new AppRun().start()));
	}
}
