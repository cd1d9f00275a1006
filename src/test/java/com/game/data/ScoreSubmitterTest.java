/*
 * Checks that ScoreSubmitter's best score is the stored record with the highest score, and that
 * with nothing stored the best is a record whose score is 0.
 */
package com.game.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreSubmitterTest {

	@Test
	public void theBestScoreIsTheHighestStoredAndZeroWhenNone() {
		ScoreSession session = new ScoreSession();
		ScoreSubmitter submitter = new ScoreSubmitter(session, RuntimeEnvironment.getApplication());
		// With no scores stored, getBestScore still returns a record with score 0 instead of null.
		assertEquals(0, submitter.getBestScore().score);
		for (int score : new int[] { 300, 900, 500 }) {
			ScoreRecord record = new ScoreRecord(session);
			record.playerName = "ANN";
			record.opponentName = "FOE" + score;
			record.score = score;
			submitter.addScore(record);
		}
		ScoreRecord best = submitter.getBestScore();
		// The scores are added as 300, 900 and 500, so the highest is not the last one added; the
		// opponent name shows that the best is the whole 900 record.
		assertEquals(900, best.score);
		assertEquals("FOE900", best.opponentName);
		submitter.close();
	}
}
