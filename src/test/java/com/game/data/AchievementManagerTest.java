/*
 * Checks that AchievementManager has no instance until sync, and that unlocks and scores reach the
 * GameDatabase tables and are still there after a simulated restart. restart clears the static
 * field "current" through reflection, so it breaks if that field is renamed. rows joins the first
 * column of every result row, with each value followed by ';'.
 */
package com.game.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AchievementManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** A new process: the manager made by an earlier run is gone. */
	private static void restart() throws ReflectiveOperationException {
		Field current = AchievementManager.class.getDeclaredField("current");
		current.setAccessible(true);
		// Clearing the static leaves the database alone, so whatever is still found after sync
		// must come from storage.
		current.set(null, null);
	}

	private String rows(String sql) {
		GameDatabase database = new GameDatabase(context);
		StringBuilder rows = new StringBuilder();
		try (Cursor cursor = database.getReadableDatabase().rawQuery(sql, null)) {
			while (cursor.moveToNext()) {
				rows.append(cursor.getString(0)).append(';');
			}
		}
		database.close();
		return rows.toString();
	}

	@Test
	public void theManagerExistsOnlyAfterSyncAndAnUnlockIsStoredOnceAndSurvivesARestart() throws Exception {
		restart();
		assertNull(AchievementManager.getInstance(false, null));
		AchievementManager.sync(true, context);
		AchievementManager manager = AchievementManager.getInstance(false, null);
		assertNotNull(manager);
		manager.unlock(AchievementType.YOU_GO_FOE);
		// The second unlock of the same achievement must add no row; the query below expects
		// "YOU_GO_FOE;" exactly once.
		manager.unlock(AchievementType.YOU_GO_FOE);
		manager.submitScore(1200, LeaderboardId.LEADERBOARD_HARD);

		restart();
		assertNull(AchievementManager.getInstance(false, null));
		AchievementManager.sync(true, context);
		assertNotNull(AchievementManager.getInstance(false, null));
		assertEquals("YOU_GO_FOE;", rows("SELECT name FROM achievements"));
		assertEquals("LEADERBOARD_HARD 1200;", rows("SELECT board || ' ' || score FROM leaderboard"));
	}
}
