/*
 * Tests the sharing screens that follow a won fight: email, Facebook, Twitter and the no-network
 * alert. Each test starts from a fresh AppRun and reaches its screen through chained helpers:
 * share wins a fight and taps Share, and facebook and twitter go on from there. The app's
 * background work answers onto the UI thread, so tests wait for a status text, alert or stored
 * count with until. System properties carry the picture folder, the Facebook user, the Twitter
 * folder and an HTTP proxy into the app; the @After method clears them because they are
 * process-wide.
 */
package com.android.facefighter;

import static com.android.facefighter.FightTest.tap;
import static com.android.facefighter.FightTest.unlocked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.appy.facefighter.R;
import com.facebook.android.SessionEvents;
import com.game.data.PlayerIdResolver;
import com.game.data.PlayerProfile;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void keepSharedPicturesInTheTemporaryFolder() {
		// Each test gets a new TemporaryFolder, so every test writes its shared pictures into a
		// folder of its own.
		System.setProperty("imageshare.dir", folder.getRoot() + "/imageshare");
	}

	@After
	public void clearProperties() {
		// System properties outlive a test in the same JVM, so all five that this class sets are
		// cleared; otherwise one test's login name, Twitter folder or proxy would reach the next
		// test.
		for (String name : new String[] {"imageshare.dir", "facebook.user", "twitpic.dir", "http.proxyHost", "http.proxyPort"}) {
			System.clearProperty(name);
		}
	}

	/** From the start: a won fight, then Share. */
	static ShareActivity share(AppRun run) {
		// tap returns the screen the button leads to, so the cast fails if Share opens anything
		// other than ShareActivity.
		FightTest.win(run);
		return (ShareActivity)tap(run, R.id.ShareButton);
	}

	/** The ACTION_SEND the app just offered through a chooser. */
	static Intent sent(AppRun run) {
		// getNextStartedActivity takes the started intent off the shadow's queue, so each call
		// reads the next one; the real ACTION_SEND is wrapped in the chooser's EXTRA_INTENT.
		Intent chooser = shadowOf(run.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	/** Waits while a background thread answers onto the UI thread. */
	static void until(BooleanSupplier done) {
		// Polls at most 250 times with a 20 ms sleep each, about 5 seconds in all; idle runs the
		// work posted to the UI thread before the next check. The assert comes first, so the test
		// fails on the check where waited reaches 250.
		for (int waited = 0; !done.getAsBoolean(); waited++) {
			assertTrue("timed out", waited < 250);
			AppRun.sleep(20);
			AppRun.idle();
		}
	}

	static String status() {
		return FacebookMain.statusText.getText().toString();
	}

	static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog was ever shown or the latest one was dismissed, so callers can wait
		// with "text".equals(alert()) without a null check.
		return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getTitle());
	}

	static PlayerProfile player(AppRun run) {
		// A new resolver is opened for every call and closed afterwards, so each poll from until
		// reads the profile as it is stored now.
		PlayerIdResolver players = new PlayerIdResolver(run.app);
		PlayerProfile player = players.getProfile(players.getActivePlayerId());
		players.close();
		return player;
	}

	@Test
	public void emailSendsTheSavedPictureAndKeepsTheShareScreen() throws Exception {
		AppRun run = new AppRun();
		ShareActivity share = share(run);
		share.findViewById(R.id.EmailButton).performClick();
		Uri picture = sent(run).getParcelableExtra(Intent.EXTRA_STREAM);
		byte[] png = Files.readAllBytes(new File(picture.getPath()).toPath());
		assertEquals("\u0089PNG", new String(Arrays.copyOf(png, 4), "ISO-8859-1"));
		// Answering the chooser with RESULT_CANCELED stands for the user backing out; the share
		// screen must stay open afterwards.
		run.answer(android.app.Activity.RESULT_CANCELED, null);
		assertFalse(share.isFinishing());
	}

	/** From the start: a won fight, Share, Facebook, and the login as "Ann Lee". */
	static FacebookMain facebook(AppRun run) {
		share(run).findViewById(R.id.FacebookButton).performClick();
		FacebookMain facebook = (FacebookMain)run.follow();
		// The name is set before the login tap, so the greeting, photo path and wall post all
		// carry "Ann Lee" or "ANN".
		System.setProperty("facebook.user", "Ann Lee");
		facebook.findViewById(R.id.login_facebook).performClick();
		return facebook;
	}

	@Test
	public void facebookLogsIn() {
		AppRun run = new AppRun();
		assertTrue(facebook(run).findViewById(R.id.postButton).isShown());
		assertEquals("您已登录! ", status());

		// A logout that ends after the screen is closed reaches none of its views.
		assertTrue(tap(run, R.id.MainMenuButton) instanceof ShareActivity);
		// Passes as long as the late logout callback throws nothing after the Facebook screen has
		// gone.
		SessionEvents.onLogoutFinish();
	}

	@Test
	public void facebookGreetsTheUserByName() {
		facebook(new AppRun()).findViewById(R.id.requestButton).performClick();
		until(() -> status().equals("嗨, Ann Lee!"));
	}

	@Test
	public void facebookUploadsTheDownloadedPhoto() throws Exception {
		byte[] image = "a tiny image".getBytes("UTF-8");
		CountDownLatch tapped = new CountDownLatch(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The image comes only once the tap has returned: a download that holds the UI thread gets none.
			boolean free;
			try {
				// await returns false if countDown does not come within 2 seconds, and the server
				// then answers 503.
				free = tapped.await(2, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			// In the JDK HttpServer a length of -1 means no body, which matches the empty write
			// that follows for a 503.
			exchange.sendResponseHeaders(free ? 200 : 503, free ? image.length : -1);
			exchange.getResponseBody().write(free ? image : new byte[0]);
			exchange.close();
		});
		server.start();
		try {
			// Port 0 on the create call above lets the OS pick a free port; naming the server as
			// the HTTP proxy sends every plain http request from the app to it, whatever the host.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
			facebook(new AppRun()).findViewById(R.id.uploadButton).performClick();
			// The latch is released only after performClick has returned. If the click downloads
			// on the UI thread, the server waits out its 2 seconds, sends 503, and the status
			// never reaches the uploaded text.
			tapped.countDown();
			until(() -> status().startsWith("嗨，图片已上传至 \nphoto://Ann Lee/"));
			// "a tiny image" is 12 bytes in UTF-8, so the status must end with "-12b.jpg".
			assertTrue(status(), status().endsWith("-" + image.length + "b.jpg"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void facebookPostsToTheWallAndDeletesThePost() {
		FacebookMain facebook = facebook(new AppRun());
		facebook.findViewById(R.id.postButton).performClick();
		until(() -> status().startsWith("Your Wall Post: "));
		// The wall post names the player ANN (the login name "Ann Lee" gives ANN in this status
		// text), the seeded foe MUMBLES and the level GOLD.
		assertTrue(status(), status().startsWith("Your Wall Post: ANN defeated MUMBLES (GOLD)"));

		View delete = facebook.findViewById(R.id.deletePostButton);
		delete.performClick();
		until(() -> status().equals("Deleted Wall Post"));
		// After a successful delete the delete button is hidden, so the same post cannot be
		// deleted twice.
		assertFalse(delete.isShown());
	}

	@Test
	public void facebookPostsAreCountedAndUnlockTheBraggingRights() {
		AppRun run = new AppRun();
		FacebookMain facebook = facebook(run);
		for (int count = 1; count <= 2; count++) {
			facebook.findViewById(R.id.postButton).performClick();
			// The lambda needs an effectively final copy of count. Waiting for each stored count
			// before the next click checks that each post adds exactly one.
			int posts = count;
			until(() -> player(run).facebookPostCount == posts);
		}
		assertTrue(unlocked(run, "BRAGGING_RIGHTS_FACEBOOK"));
	}

	@Test
	public void withoutANetworkFacebookShowsTheNoNetworkAlert() {
		AppRun run = new AppRun();
		ShareActivity share = share(run);
		// Types 0 and 1 are ConnectivityManager's mobile and Wi-Fi types; both are set as
		// disconnected.
		for (int type = 0; type <= 1; type++) {
			shadowOf(share.connectivityManager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		share.findViewById(R.id.FacebookButton).performClick();
		assertEquals("无网络连接!", alert());
		// Null means the no-network alert kept the Facebook screen from starting.
		assertNull(shadowOf(run.app).getNextStartedActivity());
	}

	@Test
	public void withoutAMobileNetworkTwitterOpensByWifi() {
		AppRun run = new AppRun();
		ShareActivity share = share(run);
		// With no mobile network info at all and Wi-Fi connected, the Twitter button must still
		// open its screen.
		shadowOf(share.connectivityManager).setNetworkInfo(0, null);
		shadowOf(share.connectivityManager).setNetworkInfo(1, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED));
		share.findViewById(R.id.TwitterButton).performClick();
		assertTrue(run.follow() instanceof TwitterActivity);
	}

	/** From the start: a won fight, Share, Twitter; posts go to a temporary folder. */
	TwitterActivity twitter(AppRun run) {
		// Twitter posts are written straight into the folder root, so tests can list them there.
		System.setProperty("twitpic.dir", folder.getRoot().getPath());
		share(run).findViewById(R.id.TwitterButton).performClick();
		return (TwitterActivity)run.follow();
	}

	static void type(EditText field, String text) {
		// The click, then the text, then IME_ACTION_DONE, so whatever the activity does on DONE
		// runs as it would after real typing.
		field.performClick();
		field.setText(text);
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	@Test
	public void twitterRefusesMissingAndEmptyCredentials() {
		TwitterActivity twitter = twitter(new AppRun());
		twitter.findViewById(R.id.TweetButton).performClick();
		until(() -> "无法找到您上传的图片，请重试!".equals(alert()));

		// The first alert is dismissed so that alert() returns null until the next alert is shown,
		// and until cannot match the old one.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		type(twitter.usernameEditText, "");
		type(twitter.passwordEditText, "");
		twitter.findViewById(R.id.TweetButton).performClick();
		until(() -> "用户名或密码无效".equals(alert()));
		// Neither refused attempt writes anything into the folder.
		assertEquals(0, folder.getRoot().list().length);
	}

	@Test
	public void twitterPostsThePictureAndCountsThePost() throws Exception {
		AppRun run = new AppRun();
		TwitterActivity twitter = twitter(run);
		type(twitter.usernameEditText, "ann");
		type(twitter.passwordEditText, "secret");
		twitter.findViewById(R.id.TweetButton).performClick();
		until(() -> player(run).twitterPostCount == 1);
		// One more idle lets UI-thread work queued after the count is stored run before the dialog
		// message is read.
		AppRun.idle();
		assertEquals("上传成功!", shadowOf(twitter.progressDialog).getMessage().toString());
		assertTrue(unlocked(run, "BRAGGING_RIGHTS_TWITTER"));
		File[] posted = folder.getRoot().listFiles();
		// listFiles gives no fixed order, so the files are sorted by name; the check expects the
		// picture to sort before the tweet text.
		Arrays.sort(posted);
		assertTrue(posted[0].getName().endsWith(".png") && posted[0].length() > 0);
		assertEquals("ANN 打败了 MUMBLES at #FaceFighter Gold for Android! http://bit.ly/fRHaHL",
				new String(Files.readAllBytes(posted[1].toPath()), "UTF-8"));

		// A second try that fails is reported and not counted.
		type(twitter.passwordEditText, "");
		// postTweet is called directly instead of through the button; the following idle runs its
		// answer before the alert is read.
		twitter.postTweet();
		AppRun.idle();
		assertEquals("用户名或密码无效", alert());
		assertEquals(1, player(run).twitterPostCount);
	}

	@Test
	public void backGoesFromTwitterToTheShareScreenAndOnToTheWinScreen() {
		AppRun run = new AppRun();
		twitter(run);
		// Each Back goes one screen up: from Twitter to Share, then from Share to the win screen.
		assertTrue(tap(run, R.id.BackButton) instanceof ShareActivity);
		assertTrue(tap(run, R.id.BackButton) instanceof EndGameWinActivity);
	}
}
