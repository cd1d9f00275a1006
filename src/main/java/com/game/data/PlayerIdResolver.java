/*
 * Lists, loads, saves and deletes players, and keeps the active player and that player's settings.
 * Each player row becomes a PlayerProfile through readProfile; the picture is stored as PNG bytes
 * on save and decoded back on load. The active player's id sits in the shared state table, and
 * loadSettings and saveSettings key the settings row by that id, so setActivePlayer has to run
 * before them. open forces the database to be created or opened, and close releases the helper.
 */
package com.game.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.game.model.GameSettings;
import com.game.state.PlayerSelection;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores the players, the active player and each player's settings.
 */
public class PlayerIdResolver {
    /**
     * State key for the active player's id; getActivePlayerId returns -1 when the key is absent.
     */
    private static final String ACTIVE_PLAYER = "active_player";

    private final GameDatabase database;

    public PlayerIdResolver(Context context) {
        database = new GameDatabase(context);
    }

    public int getPlayerCount() {
        return (int) DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "players");
    }

    /**
     * count becomes the SQL LIMIT; rows come in ascending id, which is creation order.
     */
    public List<PlayerProfile> getPlayers(int count) {
        List<PlayerProfile> players = new ArrayList<PlayerProfile>();
        Cursor cursor = database.getReadableDatabase().query("players", null, null, null,
                null, null, "id ASC", String.valueOf(count));
        try {
            while (cursor.moveToNext()) {
                players.add(readProfile(cursor));
            }
        } finally {
            cursor.close();
        }
        return players;
    }

    /**
     * Returns null when no row has that id.
     */
    public PlayerProfile getProfile(int id) {
        Cursor cursor = database.getReadableDatabase().query("players", null, "id = ?",
                new String[] { String.valueOf(id) }, null, null, null);
        try {
            return cursor.moveToFirst() ? readProfile(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Inserts or updates the profile.
     *
     * @param profile the profile; when its id is -1 it is inserted and given its new id
     * @param unused not used
     */
    public void saveProfile(PlayerProfile profile, Object unused) {
        ContentValues values = new ContentValues();
        values.put("name", profile.name);
        values.put("music", profile.music ? 1 : 0);
        values.put("sound", profile.sound ? 1 : 0);
        values.put("vibrate", profile.vibrate ? 1 : 0);
        // PNG ignores the quality number, so 100 only fills the parameter, and the picture is
        // stored without loss.
        if (profile.image != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            profile.image.compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put("image", out.toByteArray());
        } else {
            values.putNull("image");
        }
        values.put("foes", profile.foesCreatedCount);
        values.put("twitter_posts", profile.twitterPostCount);
        values.put("facebook_posts", profile.facebookPostCount);

        SQLiteDatabase db = database.getWritableDatabase();
        // insert returns the new row id, or -1 on failure, so a failed insert leaves id at -1 and
        // the next save tries to insert again.
        if (profile.id == -1) {
            profile.id = (int) db.insert("players", null, values);
        } else {
            db.update("players", values, "id = ?", new String[] { String.valueOf(profile.id) });
        }
    }

    public void deletePlayer(int id) {
        SQLiteDatabase db = database.getWritableDatabase();
        String[] args = { String.valueOf(id) };
        // The settings row goes too, since settings are keyed by player id.
        db.delete("players", "id = ?", args);
        db.delete("settings", "player_id = ?", args);
    }

    public int getActivePlayerId() {
        Integer playerId = database.getState(ACTIVE_PLAYER);
        // -1 means no player has been made active; loadSettings then finds no row and returns
        // defaults.
        return playerId != null ? playerId : -1;
    }

    public void setActivePlayer(PlayerSelection selection) {
        database.setState(ACTIVE_PLAYER, selection.playerId);
    }

    /**
     * Reads the active player's settings row. With no row the result keeps the GameSettings
     * defaults: indexes 0, and knockoutMode and difficulty -1.
     */
    public GameSettings loadSettings() {
        GameSettings settings = new GameSettings();
        Cursor cursor = database.getReadableDatabase().query("settings", null,
                "player_id = ?", new String[] { String.valueOf(getActivePlayerId()) },
                null, null, null);
        try {
            if (cursor.moveToFirst()) {
                settings.weaponIndex = cursor.getInt(cursor.getColumnIndexOrThrow("weapon"));
                settings.judgmentIndex = cursor.getInt(cursor.getColumnIndexOrThrow("judgment"));
                settings.arenaIndex = cursor.getInt(cursor.getColumnIndexOrThrow("arena"));
                settings.knockoutMode = cursor.getInt(cursor.getColumnIndexOrThrow("knockout"));
                settings.difficulty = cursor.getInt(cursor.getColumnIndexOrThrow("difficulty"));
            }
        } finally {
            cursor.close();
        }
        return settings;
    }

    public void saveSettings(GameSettings settings) {
        ContentValues values = new ContentValues();
        // The row is tied to whoever is active at save time, and CONFLICT_REPLACE on player_id
        // overwrites that player's earlier row.
        values.put("player_id", getActivePlayerId());
        values.put("weapon", settings.weaponIndex);
        values.put("judgment", settings.judgmentIndex);
        values.put("arena", settings.arenaIndex);
        values.put("knockout", settings.knockoutMode);
        values.put("difficulty", settings.difficulty);
        database.getWritableDatabase().insertWithOnConflict("settings", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void open() {
        database.getWritableDatabase();
    }

    public void close() {
        database.close();
    }

    private PlayerProfile readProfile(Cursor cursor) {
        PlayerProfile profile = new PlayerProfile();
        profile.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        profile.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        profile.music = cursor.getInt(cursor.getColumnIndexOrThrow("music")) != 0;
        profile.sound = cursor.getInt(cursor.getColumnIndexOrThrow("sound")) != 0;
        profile.vibrate = cursor.getInt(cursor.getColumnIndexOrThrow("vibrate")) != 0;
        byte[] image = cursor.getBlob(cursor.getColumnIndexOrThrow("image"));
        // A NULL blob gives a null image; decodeByteArray also returns null for bytes it cannot
        // decode.
        profile.image = image != null ? BitmapFactory.decodeByteArray(image, 0, image.length) : null;
        profile.foesCreatedCount = cursor.getInt(cursor.getColumnIndexOrThrow("foes"));
        profile.twitterPostCount = cursor.getInt(cursor.getColumnIndexOrThrow("twitter_posts"));
        profile.facebookPostCount = cursor.getInt(cursor.getColumnIndexOrThrow("facebook_posts"));
        // The tutorial column is only read, and it is set through the package-private setter.
        profile.setTutorialState(cursor.getInt(cursor.getColumnIndexOrThrow("tutorial")));
        // Marks that this profile was read back from the table.
        profile.saved = true;
        return profile;
    }
}
