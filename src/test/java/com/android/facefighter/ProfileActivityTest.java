package com.android.facefighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.game.data.PlayerIdResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

	@Test
	public void aNamedPlayerIsSavedAndPlayOpensTheMenuWithThemActive() {
		AppRun run = new AppRun();
		ProfileActivity profile = (ProfileActivity)run.start();
		assertFalse(profile.playButton.isEnabled());

		AppRun.name(profile, "ann");
		assertTrue(profile.playButton.isEnabled());
		assertEquals(1, new PlayerIdResolver(profile).getPlayerCount());

		profile.playButton.performClick();
		MainMenuActivity menu = (MainMenuActivity)run.follow();
		assertEquals("欢迎, ANN!", ((TextView)menu.findViewById(com.appy.facefighter.R.id.Welcome)).getText().toString());
	}
}
