/* Stand-in for the social service SDK's session persistence: keeps the user name in
   SharedPreferences "facebook-session". */
package com.facebook.android;

import android.content.Context;
import android.content.SharedPreferences;

/** Saves and restores the logged-in user across screens. */
public class SessionStore {

    private static final String PREFS = "facebook-session";
    private static final String KEY_USER = "user";

    /** Saves the session's user (or removes it when none); returns whether the write succeeded. */
    public static boolean save(Facebook facebook, Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        String user = facebook.getUser();
        if (user == null) {
            editor.remove(KEY_USER);
        } else {
            editor.putString(KEY_USER, user);
        }
        return editor.commit();
    }

    /** Loads the saved user into the session; returns whether a session was restored. */
    public static boolean restore(Facebook facebook, Context context) {
        String user = prefs(context).getString(KEY_USER, null);
        if (user == null || user.isEmpty()) {
            return false;
        }
        facebook.setUser(user);
        return true;
    }

    /** Forgets the saved user; returns whether the write succeeded. */
    public static boolean clear(Context context) {
        return prefs(context).edit().clear().commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
