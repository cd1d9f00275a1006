/*
 * Opens one SQLite file through SQLiteOpenHelper; onCreate builds every table and seeds one
 * built-in opponent the first time the file is made. getState and setState provide a small
 * name-to-integer store on the state table, used for the active player and the saved opponent.
 * Each store class makes its own GameDatabase on this same file name, so all of them see the same
 * tables.
 */
package com.game.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The single SQLite database that holds all of the game's stored data.
 */
public class GameDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "facefighter.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade for files made under an earlier number.
     */
    private static final int DATABASE_VERSION = 1;

    public GameDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // tutorial defaults to 1 because the player save never writes that column, so every new
        // player row starts with tutorial state 1.
        db.execSQL("CREATE TABLE players (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                + " music INTEGER, sound INTEGER, vibrate INTEGER, image BLOB,"
                + " foes INTEGER DEFAULT 0, twitter_posts INTEGER DEFAULT 0,"
                + " facebook_posts INTEGER DEFAULT 0, tutorial INTEGER DEFAULT 1)");
        // player_id is the key, so each player has at most one settings row, and a save replaces
        // it whole.
        db.execSQL("CREATE TABLE settings (player_id INTEGER PRIMARY KEY, weapon INTEGER,"
                + " judgment INTEGER, arena INTEGER, knockout INTEGER, difficulty INTEGER)");
        db.execSQL("CREATE TABLE state (name TEXT PRIMARY KEY, value INTEGER)");
        db.execSQL("CREATE TABLE opponents (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                + " face TEXT, image BLOB, custom INTEGER, alias TEXT, extra TEXT,"
                + " enabled INTEGER, ready INTEGER)");
        db.execSQL("CREATE TABLE records (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " opponent_id INTEGER)");
        db.execSQL("CREATE TABLE scores (id INTEGER PRIMARY KEY AUTOINCREMENT, player_id INTEGER,"
                + " player_name TEXT, opponent_name TEXT, score INTEGER, is_new INTEGER)");
        db.execSQL("CREATE TABLE achievements (name TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE leaderboard (id INTEGER PRIMARY KEY AUTOINCREMENT, board TEXT,"
                + " score INTEGER)");

        // Seeds one opponent with custom 0, which deleteEnemy will not remove, and a face name
        // that readOpponent resolves to a drawable id.
        ContentValues seed = new ContentValues();
        seed.put("name", "MUMBLES");
        seed.put("face", "mumbles");
        seed.putNull("image");
        seed.put("custom", 0);
        seed.put("alias", "alias:/AppyFuStyleOpponent");
        seed.put("extra", "");
        seed.put("enabled", 1);
        seed.put("ready", 1);
        db.insert("opponents", null, seed);
    }

    /** The value stored in the state table under name, or null when there is none. */
    Integer getState(String name) {
        Cursor cursor = getReadableDatabase().query("state", new String[] { "value" },
                "name = ?", new String[] { name }, null, null, null);
        try {
            // Only the first row is read; name is the key, so there is at most one row.
            return cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : null;
        } finally {
            cursor.close();
        }
    }

    /** Stores value in the state table under name, replacing any earlier one. */
    void setState(String name, int value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        // CONFLICT_REPLACE on the name key makes the insert an upsert, so each name has exactly
        // one row.
        getWritableDatabase().insertWithOnConflict("state", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one version exists so far.
    }
}
