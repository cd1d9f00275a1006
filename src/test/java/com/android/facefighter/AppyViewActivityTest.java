/*
 * Tests the web page screen reached from the main menu, using AppRun to drive screens and helpers
 * from FightTest and ShareTest. Robolectric's shadow web view keeps a history list but does not
 * run the page client by itself. The tests therefore push history entries and call the client's
 * callbacks themselves before checking the back and forward buttons. Opening the page and
 * following a mail link are each expected to unlock an achievement.
 */
package com.android.facefighter;

import static com.android.facefighter.FightTest.unlocked;
import static com.android.facefighter.FightTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.appy.facefighter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AppyViewActivityTest {
	/**
	 * A second page pushed onto the shadow history so that a back entry exists.
	 */
	static final String LINK = "https://www.studio-portal.example/more";

	/** From the start: the menu's 在线 button (the host has a network) opens the online page. */
	static AppyViewActivity online(AppRun run) {
		// menu starts from the launcher, so each test makes a new AppRun first.
		run.menu("ann");
		return (AppyViewActivity)tap(run, R.id.OnlineButton);
	}

	/** The web view has loaded the page in front (the shadow keeps the history, not the client). */
	static void loaded(AppyViewActivity page) {
		// Fires onPageFinished for the current URL; the tests check the buttons only after this
		// call.
		shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, page.webView.getUrl());
	}

	@Test
	public void backAndForwardMoveThroughThePagesHistory() {
		AppRun run = new AppRun();
		AppyViewActivity page = online(run);
		// Opening the page alone is expected to unlock APPY_FRIEND.
		assertTrue(unlocked(run, "APPY_FRIEND"));
		ShadowWebView web = shadowOf(page.webView);
		String start = page.webView.getUrl();
		// With only the start entry in history there is nothing to go back to, so back must be
		// disabled.
		web.pushEntryToHistory(start);
		assertFalse(page.backButton.isEnabled());

		// The client is asked about the link, then the entry is pushed by hand, since the shadow
		// does not load it.
		web.getWebViewClient().shouldOverrideUrlLoading(page.webView, LINK);
		web.pushEntryToHistory(LINK);
		loaded(page);
		assertEquals(LINK, web.getLastLoadedUrl());
		assertTrue(page.backButton.isEnabled());

		// Each move is followed by loaded, since the buttons are checked only after a page finish.
		page.backButton.performClick();
		loaded(page);
		assertEquals(start, page.webView.getUrl());
		assertTrue(page.forwardButton.isEnabled());
		assertFalse(page.backButton.isEnabled());

		page.forwardButton.performClick();
		loaded(page);
		assertEquals(LINK, page.webView.getUrl());
		assertFalse(page.forwardButton.isEnabled());
	}

	@Test
	public void closeAndTheBackKeyReturnToTheMainMenu() {
		AppRun run = new AppRun();
		online(run);
		// Close returns to the menu, which shows the player's name in capitals.
		MainMenuActivity menu = (MainMenuActivity)tap(run, R.id.CloseButton);
		assertEquals("欢迎, ANN!", FightTest.text(menu, R.id.Welcome));

		// The back key goes to a second page opened from the menu; follow then expects the page to
		// have started the menu.
		tap(run, R.id.OnlineButton).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(run.follow() instanceof MainMenuActivity);
	}

	@Test
	public void aMailtoLinkOpensAnEmailChooserAndUnlocksItIsWritten() {
		AppRun run = new AppRun();
		AppyViewActivity page = online(run);
		WebView web = page.webView;
		// True means the page handles the mail link itself rather than letting the web view load
		// it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:feedback@game-studio.example"));

		Intent send = ShareTest.sent(run);
		// The address from the link becomes the first EXTRA_EMAIL entry of the intent the page
		// sent.
		assertEquals("feedback@game-studio.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(unlocked(run, "IT_IS_WRITTEN"));
	}
}
