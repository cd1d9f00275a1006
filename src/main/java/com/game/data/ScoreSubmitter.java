/*
 * Owns its own GameDatabase and writes every score as a new row of the scores table; getBestScore
 * reads back the single highest score across all players and opponents. Call close when done with
 * it.
 */
package com.game.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Stores the scores and finds the best one.
 */
public class ScoreSubmitter {
    private final ScoreSession session;
    private final GameDatabase database;

    public ScoreSubmitter(ScoreSession session, Context context) {
        this.session = session;
        database = new GameDatabase(context);
    }

    public void addScore(ScoreRecord record) {
        ContentValues values = new ContentValues();
        values.put("player_id", record.playerId);
        values.put("player_name", record.playerName);
        values.put("opponent_name", record.opponentName);
        values.put("score", record.score);
        values.put("is_new", record.isNew ? 1 : 0);
        // The only key is the autoincrement id, so repeated and equal scores each add a row.
        database.getWritableDatabase().insert("scores", null, values);
    }

    /** Returns the highest stored score, or a record with score 0 when none is stored. */
    public ScoreRecord getBestScore() {
        ScoreRecord record = new ScoreRecord(session);
        // Descending score with LIMIT 1 picks the top row; on a tie SQLite may return any of the
        // tied rows.
        Cursor cursor = database.getReadableDatabase().query("scores", null, null, null,
                null, null, "score DESC", "1");
        try {
            // With an empty table the record keeps score 0 and null names; is_new is never read
            // back, so isNew stays false.
            if (cursor.moveToFirst()) {
                record.playerId = cursor.getInt(cursor.getColumnIndexOrThrow("player_id"));
                record.playerName = cursor.getString(cursor.getColumnIndexOrThrow("player_name"));
                record.opponentName = cursor.getString(cursor.getColumnIndexOrThrow("opponent_name"));
                record.score = cursor.getInt(cursor.getColumnIndexOrThrow("score"));
            }
        } finally {
            cursor.close();
        }
        return record;
    }

    public void close() {
        database.close();
    }
}
