/*
 * Checks OpponentDatabase: its seeded opponent is listed first and cannot be deleted, a made foe
 * keeps its picture bytes, and deleting a foe also removes its post records. The saved-opponent
 * slot is empty at the start and holds the id it was given.
 */
package com.game.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;

import com.appy.facefighter.R;
import com.game.model.PostRecord;
import com.game.model.SavedOpponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpponentDatabaseTest {

	@Test
	public void theSeedComesFirstAndStaysWhileAMadeFoeKeepsItsPictureAndCanBeDeleted() {
		OpponentDatabase store = new OpponentDatabase(RuntimeEnvironment.getApplication());
		assertNull(store.getSavedOpponent());
		OpponentProfile foe = new OpponentProfile();
		foe.name = "BOSS";
		foe.imageData = new byte[] { 1, 2, 3 };
		foe.isCustom = true;
		store.addOpponent(foe);
		PostRecord post = new PostRecord();
		// getLastOpponent gives the foe just added, so the record is tied to it.
		post.opponentId = store.getLastOpponent().id;
		store.addRecord(post);

		List<OpponentProfile> all = store.getOpponents(store.getOpponentCount(), false);
		assertEquals(2, all.size());
		OpponentProfile seed = all.get(0);
		assertEquals(R.drawable.mumbles, seed.imageResId);
		assertEquals("alias:/AppyFuStyleOpponent", seed.alias);
		assertFalse(seed.isCustom);
		OpponentProfile made = all.get(1);
		assertEquals(post.opponentId, made.id);
		// A made foe has no drawable, which shows as -1; its picture lives in imageData.
		assertEquals(-1, made.imageResId);
		assertArrayEquals(new byte[] { 1, 2, 3 }, made.imageData);
		assertTrue(made.isCustom);

		store.deleteEnemy(seed.id);
		// Deleting the seed has no effect, while deleting the made foe removes it.
		store.deleteEnemy(made.id);
		List<OpponentProfile> left = store.getOpponents(5, false);
		assertEquals(1, left.size());
		assertEquals(seed.id, left.get(0).id);
		GameDatabase database = new GameDatabase(RuntimeEnvironment.getApplication());
		// The records table is read through GameDatabase directly; the count of 0 shows the record
		// went away together with its foe.
		assertEquals(0, DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "records"));
		database.close();

		SavedOpponent saved = new SavedOpponent();
		saved.opponentId = seed.id;
		store.saveOpponent(saved);
		assertEquals(seed.id, store.getSavedOpponent().opponentId);
		store.close();
	}
}
