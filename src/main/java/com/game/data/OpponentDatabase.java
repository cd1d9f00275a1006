/*
 * Wraps its own GameDatabase to read and write opponent rows, turning each row into an
 * OpponentProfile through readOpponent. Built-in opponents name a drawable in face, while added
 * ones carry image bytes and a null face. The last picked opponent id lives in the shared state
 * table under one key. deleteEnemy removes an added opponent and its post records in one
 * transaction. Call close when done to release the helper.
 */
package com.game.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.game.model.PostRecord;
import com.game.model.SavedOpponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the opponents, the last picked opponent and the posts made about opponents.
 */
public class OpponentDatabase {
    /**
     * Key in the shared state table; PlayerIdResolver keeps its active player under a different
     * key in the same table.
     */
    private static final String SAVED_OPPONENT = "saved_opponent";

    /**
     * Needed only so readOpponent can turn face names into drawable ids.
     */
    private final Context context;
    private final GameDatabase database;

    public OpponentDatabase(Context context) {
        this.context = context;
        database = new GameDatabase(context);
    }

    public int getOpponentCount() {
        // Counts every row, built-in and added, enabled or not.
        return (int) DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "opponents");
    }

    /**
     * count becomes the SQL LIMIT, so 3 yields at most three profiles; newestFirst sorts by
     * descending id, which follows insertion order because id autoincrements.
     */
    public List<OpponentProfile> getOpponents(int count, boolean newestFirst) {
        List<OpponentProfile> opponents = new ArrayList<OpponentProfile>();
        Cursor cursor = database.getReadableDatabase().query("opponents", null, null, null,
                null, null, newestFirst ? "id DESC" : "id ASC", String.valueOf(count));
        try {
            while (cursor.moveToNext()) {
                opponents.add(readOpponent(cursor));
            }
        } finally {
            cursor.close();
        }
        return opponents;
    }

    public SavedOpponent getSavedOpponent() {
        // Only the id is stored; the caller gets a SavedOpponent holding that id, not a full
        // profile.
        Integer opponentId = database.getState(SAVED_OPPONENT);
        if (opponentId == null) {
            return null;
        }
        SavedOpponent saved = new SavedOpponent();
        saved.opponentId = opponentId;
        return saved;
    }

    public void saveOpponent(SavedOpponent saved) {
        database.setState(SAVED_OPPONENT, saved.opponentId);
    }

    public void addOpponent(OpponentProfile profile) {
        ContentValues values = new ContentValues();
        values.put("name", profile.name);
        // face stays null, so readOpponent leaves imageResId at -1 and the profile relies on
        // imageData.
        values.putNull("face");
        values.put("image", profile.imageData);
        values.put("custom", profile.isCustom ? 1 : 0);
        values.put("alias", profile.alias);
        values.put("extra", profile.extraInfo);
        values.put("enabled", profile.enabled ? 1 : 0);
        values.put("ready", profile.ready ? 1 : 0);
        database.getWritableDatabase().insert("opponents", null, values);
    }

    /**
     * The highest id is the newest row, so right after addOpponent this returns the new opponent
     * together with its assigned id; it returns null on an empty table.
     */
    public OpponentProfile getLastOpponent() {
        Cursor cursor = database.getReadableDatabase().query("opponents", null, null, null,
                null, null, "id DESC", "1");
        try {
            return cursor.moveToFirst() ? readOpponent(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public void addRecord(PostRecord record) {
        ContentValues values = new ContentValues();
        values.put("opponent_id", record.opponentId);
        database.getWritableDatabase().insert("records", null, values);
    }

    /** Deletes a custom opponent and its records; built-in opponents are left alone. */
    public void deleteEnemy(int id) {
        SQLiteDatabase db = database.getWritableDatabase();
        String[] args = { String.valueOf(id) };
        db.beginTransaction();
        try {
            // The custom = 1 condition makes this delete nothing for built-in opponents; records
            // are removed only when an opponent row actually went, and both deletes commit
            // together or not at all.
            if (db.delete("opponents", "id = ? AND custom = 1", args) > 0) {
                db.delete("records", "opponent_id = ?", args);
            }
            // Without this mark, endTransaction rolls back both deletes.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void close() {
        database.close();
    }

    private OpponentProfile readOpponent(Cursor cursor) {
        OpponentProfile profile = new OpponentProfile();
        profile.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        profile.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        String face = cursor.getString(cursor.getColumnIndexOrThrow("face"));
        // A null or empty face leaves imageResId at -1; a name with no matching drawable gets 0
        // from getIdentifier.
        if (face != null && face.length() > 0) {
            profile.imageResId = context.getResources().getIdentifier(face, "drawable",
                    context.getPackageName());
        }
        // getBlob returns null for the NULL image of built-in rows.
        profile.imageData = cursor.getBlob(cursor.getColumnIndexOrThrow("image"));
        profile.isCustom = cursor.getInt(cursor.getColumnIndexOrThrow("custom")) != 0;
        profile.alias = cursor.getString(cursor.getColumnIndexOrThrow("alias"));
        profile.extraInfo = cursor.getString(cursor.getColumnIndexOrThrow("extra"));
        profile.enabled = cursor.getInt(cursor.getColumnIndexOrThrow("enabled")) != 0;
        profile.ready = cursor.getInt(cursor.getColumnIndexOrThrow("ready")) != 0;
        return profile;
    }
}
