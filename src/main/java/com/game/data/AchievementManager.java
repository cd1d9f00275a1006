/*
 * Keeps one lazily made manager per process, backed by a GameDatabase on the application context.
 * It writes achievement unlocks and leaderboard scores as rows in that database. getCurrent never
 * makes a manager, and getInstance with create false only returns one that was already made.
 */
package com.game.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The process-wide store of unlocked achievements and leaderboard scores.
 */
public class AchievementManager {
    /**
     * Null until getInstance makes it; it is shared by every caller and read and written only
     * under the class lock.
     */
    private static AchievementManager current;

    private final GameDatabase database;

    private AchievementManager(GameDatabase database) {
        this.database = database;
    }

    /** Returns the manager, first making it when it is missing, create is true and context is non-null. */
    public static synchronized AchievementManager getInstance(boolean create, Context context) {
        if (current == null && create && context != null) {
            // The application context is passed so the stored helper outlives whichever screen
            // supplied the context.
            current = new AchievementManager(new GameDatabase(context.getApplicationContext()));
        }
        return current;
    }

    public static synchronized AchievementManager getCurrent() {
        return current;
    }

    public static void sync(boolean create, Context context) {
        getInstance(create, context);
    }

    public void unlock(AchievementType type) {
        ContentValues values = new ContentValues();
        values.put("name", type.name());
        // name is the achievements table's primary key and CONFLICT_IGNORE skips duplicates, so
        // unlocking the same type twice keeps one row and raises no error.
        database.getWritableDatabase().insertWithOnConflict("achievements", null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void submitScore(int score, LeaderboardId board) {
        ContentValues values = new ContentValues();
        values.put("board", board.name());
        values.put("score", score);
        // Every call adds a new row, since leaderboard has only an autoincrement key; equal scores
        // pile up.
        database.getWritableDatabase().insert("leaderboard", null, values);
    }
}
