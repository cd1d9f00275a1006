/* Stand-in for the social service SDK's session object: keeps the signed-in user and, in static
   memory, the "server" posts; the user comes from the system property "facebook.user". */
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

/** Session on the social service, with an in-memory post store standing in for the server. */
public class Facebook {

    /** Which edition of the game builds the attachment. */
    public enum BuildVersion { GOLD }

    /** System property naming the user a login signs in as. */
    static final String USER_PROPERTY = "facebook.user";

    private static final Object SERVER_LOCK = new Object();
    private static final Map<String, String> POSTS = new HashMap<>();
    private static int counter;

    private String user;
    private String winner;
    private String loser;
    private String imageUrl;
    private String attachment;

    /** Makes a session with no user logged in. */
    public Facebook() {
    }

    /** Sets the winner's name for the attachment. */
    public void SetWinnder(String winner) {
        this.winner = winner;
    }

    /** Sets the loser's name for the attachment. */
    public void SetLoser(String loser) {
        this.loser = loser;
    }

    /** Sets the image URL for the attachment. */
    public void SetImageURL(String url) {
        this.imageUrl = url;
    }

    /** Builds the attachment message from winner, loser, image URL and version. */
    public void BuildAttachment(BuildVersion version) {
        attachment = winner + " defeated " + loser + " (" + version + ")"
                + (imageUrl != null ? " " + imageUrl : "");
    }

    /** Returns whether a user is logged in on this object. */
    public boolean isSessionValid() {
        // Validity here depends only on a user name being set. The Facebook SDK instead checks for
        // an access token that has not expired.
        return user != null;
    }

    /** Runs a dialog; "stream.publish" posts the attachment message for the logged-in user. */
    public void dialog(Context context, String action, BaseDialogListener listener) {
        if (!isSessionValid()) {
            listener.onFacebookError(new FacebookError("No session: log in before " + action));
            return;
        }
        if (!"stream.publish".equals(action)) {
            listener.onFacebookError(new FacebookError("Unsupported dialog: " + action));
            return;
        }
        if (attachment == null) {
            listener.onFacebookError(new FacebookError("Nothing to publish: no attachment built"));
            return;
        }
        // Here stream.publish stores the attachment straight away and reports its post_id without
        // showing anything. The Facebook SDK's dialog instead opens a web dialog for the user to
        // confirm.
        Bundle values = new Bundle();
        values.putString("post_id", storePost(user, attachment));
        listener.onComplete(values);
    }

    /** Logs the given user in on this object. */
    void setUser(String user) {
        this.user = (user == null || user.isEmpty()) ? null : user;
    }

    /** Logs the user out of this object. */
    void clearUser() {
        this.user = null;
    }

    /** Returns the logged-in user, or null. */
    String getUser() {
        return user;
    }

    /** Returns the user named by the "facebook.user" property, or null when unset or empty. */
    static String configuredUser() {
        String name = System.getProperty(USER_PROPERTY);
        return (name == null || name.isEmpty()) ? null : name;
    }

    /** Returns the next number of the server's counter. */
    static int nextNumber() {
        synchronized (SERVER_LOCK) {
            return ++counter;
        }
    }

    /** Stores a post for the user and returns its id. */
    static String storePost(String owner, String message) {
        synchronized (SERVER_LOCK) {
            String id = owner + "_" + (++counter);
            POSTS.put(id, message);
            return id;
        }
    }

    /** Returns the message of the post with this id, or null. */
    static String postMessage(String id) {
        synchronized (SERVER_LOCK) {
            return POSTS.get(id);
        }
    }

    /** Removes the post with this id; returns whether it was held. */
    static boolean removePost(String id) {
        synchronized (SERVER_LOCK) {
            return POSTS.remove(id) != null;
        }
    }
}
