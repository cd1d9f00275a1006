/*
 * Plays whole fights from end to end. The helpers go from the main menu through the chooser, the
 * wheel screen and a loading screen into the fight activity. The engine callback then reports a
 * result, which opens the win, lose or stats screen. Each helper clicks a button on the current
 * top screen and returns the activity it lands on, so they must run in order: wheels, fight, end.
 * rows reads the game's SQLite tables directly, to check what a fight stored.
 */
package com.android.facefighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.appy.facefighter.R;
import com.engine.ActivityCallback;
import com.game.data.GameDatabase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FightTest {
	/** Attack, defense, speed, luck, skill, agility, power, vitality: scores 10+20+30+40. */
	static final int[] WON = {10, 1, 20, 2, 30, 3, 40, 4};

	/** From the menu through the foe list to the wheel screen, once its wheels have spun. */
	static WheelImageActivity wheels(AppRun run, Activity menu) {
		menu.findViewById(R.id.FightButton).performClick();
		run.follow().findViewById(R.id.FightButton).performClick();
		Activity wheels = run.follow();
		// A simulated second of main-looper time runs the timed spin work before the wheel
		// positions are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return (WheelImageActivity)wheels;
	}

	/** Fight on the wheel screen: the loading screen, then the fight. */
	static Activity fight(AppRun run) {
		run.top().findViewById(R.id.FightButton).performClick();
		// The first follow is the loading screen. A second of looper time lets it move on, and the
		// second follow returns the fight activity.
		run.follow();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return run.follow();
	}

	/** The engine reports the end of the fight; the end screen opens. */
	static Activity end(AppRun run, boolean won, int... values) {
		// endFight carries the win flag and the values, and the end screen it starts is returned
		// by follow.
		ActivityCallback.getCurrent().endFight(won, values);
		return run.follow();
	}

	/** From the start: "ann" wins a fight against the first foe. */
	static Activity win(AppRun run) {
		wheels(run, run.menu("ann"));
		fight(run);
		return end(run, true, WON);
	}

	static Activity tap(AppRun run, int button) {
		run.top().findViewById(button).performClick();
		return run.follow();
	}

	static String text(Activity screen, int id) {
		return ((TextView)screen.findViewById(id)).getText().toString();
	}

	/** The rows a query finds in the game's database, "a b; c d". */
	static String rows(Context context, String sql) {
		GameDatabase database = new GameDatabase(context);
		StringBuilder out = new StringBuilder();
		try (Cursor cursor = database.getReadableDatabase().rawQuery(sql, null)) {
			while (cursor.moveToNext()) {
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// No separator comes before the first column of the first row, a space goes
					// between columns, and "; " comes before each later row. Two rows of (ANN,
					// 100) and (BOB, 40) give "ANN 100; BOB 40".
					out.append(i > 0 ? " " : out.length() > 0 ? "; " : "").append(cursor.getString(i));
				}
			}
		}
		// The helper closes its own GameDatabase once the cursor is done, so no connection
		// outlives the query.
		database.close();
		return out.toString();
	}

	static boolean unlocked(AppRun run, String achievement) {
		// Any matching row makes the output non-empty, so true means at least one row with that
		// name.
		return rows(run.app, "SELECT name FROM achievements WHERE name = '" + achievement + "'").length() > 0;
	}

	@Test
	public void aWonFightShowsBothNamesAndThePictureAndIsScored() {
		AppRun run = new AppRun();
		EndGameWinActivity win = (EndGameWinActivity)win(run);
		assertEquals("ANN", text(win, R.id.PlayerNameText));
		assertEquals("MUMBLES", text(win, R.id.OpponentNameText));
		Bitmap picture = ((BitmapDrawable)((ImageView)win.findViewById(R.id.StoryIntroLogo)).getDrawable()).getBitmap();
		// The win screen shows the very bitmap the app holds as resultBitmap, and it must still be
		// unrecycled.
		assertSame(win.app.resultBitmap, picture);
		assertFalse(picture.isRecycled());
		assertEquals("ANN MUMBLES 100", rows(run.app, "SELECT player_name, opponent_name, score FROM scores"));
		// A win at the wheel screen's untouched difficulty is filed under LEADERBOARD_EASY.
		assertEquals("LEADERBOARD_EASY 100", rows(run.app, "SELECT board, score FROM leaderboard"));
		// The engine callback is no longer active once the end screen has opened.
		assertFalse(ActivityCallback.getCurrent().active);
	}

	@Test
	public void theEngineGetsTheSetupChosenOnTheWheelScreen() {
		AppRun run = new AppRun();
		WheelImageActivity wheels = wheels(run, run.menu("ann"));
		wheels.ko2Button.performClick();
		wheels.mediumRadio.performClick();
		// The positions are read after the spin, so the describe string must carry these same
		// three numbers, alongside 2 KO and difficulty 2.
		int weapon = wheels.wheel1Position, judgment = wheels.wheel2Position, arena = wheels.wheel3Position;
		Activity fight = fight(run);

		ActivityCallback engine = ActivityCallback.getCurrent();
		assertEquals("FaceFighterActivity: VS MUMBLES (weapon " + weapon + ", judgment " + judgment
				+ ", arena " + arena + ", 2 KO, difficulty 2)", AppRun.describe(fight));
		assertEquals(R.drawable.mumbles, engine.faceResId);
		assertEquals("alias:/AppyFuStyleOpponent", engine.alias);

		end(run, true, WON);
		// Medium difficulty files the score under LEADERBOARD_MEDIUM instead of EASY.
		assertEquals("LEADERBOARD_MEDIUM 100", rows(run.app, "SELECT board, score FROM leaderboard"));
	}

	@Test
	public void aLostFightShowsTheLoseScreenAndIsNotScored() {
		AppRun run = new AppRun();
		wheels(run, run.menu("ann"));
		fight(run);
		Activity lose = end(run, false, 1, 9, 2, 9, 3, 9, 4, 9);
		assertTrue(lose instanceof EndGameLoseActivity);
		assertEquals("ANN", text(lose, R.id.PlayerNameText));
		assertEquals("MUMBLES", text(lose, R.id.OpponentNameText));
		// A loss writes no row to scores, whatever its values.
		assertEquals("", rows(run.app, "SELECT * FROM scores"));
	}

	@Test
	public void theStatsOfAWonFightShowItsEightValuesAndScores() {
		AppRun run = new AppRun();
		win(run);
		Activity stats = tap(run, R.id.StatsButton);
		assertEquals("ShowStatsActivity: ANN 打败了 MUMBLES FU POINTS LANDED STRIKES(1) 10 SUCCESSFUL COMBOS(2) 20"
				+ " SUCCESSFUL BLOCKS(3) 30 LEGENDARY STRIKES(4) 40 FINAL SCORE 100 TOP ALL TIME SCORE 100"
				+ " I BOW BEFORE YOU, ANN [再战] [主菜单]", AppRun.describe(stats));
	}

	@Test
	public void fightAgainFromEachEndScreenOpensTheFightWithTheSameSetup() {
		AppRun run = new AppRun();
		wheels(run, run.menu("ann"));
		String setup = AppRun.describe(fight(run));
		end(run, true, WON);
		assertEquals(setup, AppRun.describe(tap(run, R.id.FightAgainButton)));
		// A loss sent with the WON values still opens the lose screen, and fighting again from
		// there repeats the setup.
		end(run, false, WON);
		assertEquals(setup, AppRun.describe(tap(run, R.id.FightAgainButton)));
		end(run, true, WON);
		tap(run, R.id.StatsButton);
		assertEquals(setup, AppRun.describe(tap(run, R.id.FightAgainButton)));
		assertTrue(end(run, true, WON) instanceof EndGameWinActivity);
	}

	@Test
	public void mainMenuFromEachEndScreenOpensTheMenu() {
		AppRun run = new AppRun();
		Activity menu = run.menu("ann");
		for (int i = 0; i < 3; i++) { // from the win screen, the lose screen, a win's stats
			wheels(run, menu);
			fight(run);
			// i != 1 makes the second round a loss, so all three end screens are covered.
			end(run, i != 1, WON);
			if (i == 2) {
				tap(run, R.id.StatsButton);
			}
			menu = tap(run, R.id.MainMenuButton);
			assertEquals("欢迎, ANN!", text(menu, R.id.Welcome));
		}
	}

	@Test
	public void onlyABestOrEqualScoreReachesTheLeaderboardOfItsDifficulty() {
		AppRun run = new AppRun();
		win(run);
		tap(run, R.id.FightAgainButton);
		// This fight scores 10+10+10+10 = 40. It is recorded in scores but stays off the
		// leaderboard, below the best of 100. The third fight's 100 equals the best and is added
		// again.
		end(run, true, 10, 0, 10, 0, 10, 0, 10, 0);
		tap(run, R.id.FightAgainButton);
		end(run, true, WON);
		assertEquals("100; 40; 100", rows(run.app, "SELECT score FROM scores"));
		assertEquals("LEADERBOARD_EASY 100; LEADERBOARD_EASY 100", rows(run.app, "SELECT board, score FROM leaderboard"));
	}
}
