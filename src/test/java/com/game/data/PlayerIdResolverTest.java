/*
 * Checks that PlayerIdResolver gives a player an id on the first save, keeps every value and the
 * picture, and keeps settings per active player. A "restart" means closing the resolver and
 * opening a new one on the same context. Robolectric gives each test a fresh application, so each
 * test starts with no players.
 */
package com.game.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.game.model.GameSettings;
import com.game.state.PlayerSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerIdResolverTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private PlayerProfile save(PlayerIdResolver store, String name) {
		PlayerProfile profile = new PlayerProfile();
		profile.name = name;
		store.saveProfile(profile, null);
		return profile;
	}

	private void activate(PlayerIdResolver store, int id) {
		PlayerSelection selection = new PlayerSelection();
		selection.playerId = id;
		store.setActivePlayer(selection);
	}

	@Test
	public void aNewPlayerGetsAnIdAndIsFoundAgainWithAllValuesAfterARestart() {
		PlayerIdResolver store = new PlayerIdResolver(context);
		PlayerProfile ann = new PlayerProfile();
		ann.name = "ANN";
		ann.sound = false;
		ann.foesCreatedCount = 2;
		ann.facebookPostCount = 4;
		ann.image = Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888);
		ann.image.eraseColor(Color.RED);
		store.saveProfile(ann, null);
		int id = ann.id;
		// The id stays -1 until the first save, which fills it in on the profile.
		assertTrue(id != -1);
		ann.music = false;
		// A second save of the same profile updates its row; the id does not change and the player
		// count below stays 1.
		store.saveProfile(ann, null);
		assertEquals(id, ann.id);
		store.close();

		store = new PlayerIdResolver(context);
		assertEquals(1, store.getPlayerCount());
		PlayerProfile found = store.getProfile(id);
		assertEquals("ANN", found.name);
		assertFalse(found.music);
		assertFalse(found.sound);
		// vibrate was never set, so it must come back at its default, true, just as the tutorial
		// state comes back as 1.
		assertTrue(found.vibrate);
		assertEquals(2, found.foesCreatedCount);
		assertEquals(4, found.facebookPostCount);
		assertEquals(1, found.getTutorialState());
		assertEquals(3, found.image.getHeight());
		// (1, 2) is the last pixel of the 2 by 3 bitmap, so the whole picture came back red and
		// not just its first pixel.
		assertEquals(Color.RED, found.image.getPixel(1, 2));
		assertEquals(id, store.getPlayers(5).get(0).id);
		store.close();
	}

	@Test
	public void deleteRemovesThePlayerAndTheirSettings() {
		PlayerIdResolver store = new PlayerIdResolver(context);
		int ann = save(store, "ANN").id;
		int bob = save(store, "BOB").id;
		activate(store, ann);
		GameSettings settings = new GameSettings();
		settings.difficulty = 2;
		store.saveSettings(settings);

		store.deletePlayer(ann);
		assertNull(store.getProfile(ann));
		assertEquals(1, store.getPlayerCount());
		assertEquals(bob, store.getPlayers(5).get(0).id);
		activate(store, ann);
		// The deleted player's id can still be made active, but its settings are gone, so they
		// load with difficulty -1, the value for unset.
		assertEquals(-1, store.loadSettings().difficulty);
		store.close();
	}

	@Test
	public void settingsAreKeptPerActivePlayerAndSurviveARestart() {
		PlayerIdResolver store = new PlayerIdResolver(context);
		int ann = save(store, "ANN").id;
		int bob = save(store, "BOB").id;
		activate(store, ann);
		GameSettings annSettings = new GameSettings();
		annSettings.weaponIndex = 1;
		annSettings.arenaIndex = 3;
		annSettings.knockoutMode = 0;
		annSettings.difficulty = 1;
		store.saveSettings(annSettings);

		activate(store, bob);
		assertEquals(bob, store.getActivePlayerId());
		GameSettings unset = store.loadSettings();
		// Bob never saved any settings, so his fields come back as -1 and do not show Ann's
		// values.
		assertEquals(-1, unset.difficulty);
		assertEquals(-1, unset.knockoutMode);
		store.close();

		store = new PlayerIdResolver(context);
		// The active player is stored, not held only in memory, so after the restart it is still
		// Bob.
		assertEquals(bob, store.getActivePlayerId());
		activate(store, ann);
		GameSettings loaded = store.loadSettings();
		assertEquals(1, loaded.weaponIndex);
		assertEquals(3, loaded.arenaIndex);
		assertEquals(0, loaded.knockoutMode);
		assertEquals(1, loaded.difficulty);
		store.close();
	}
}
