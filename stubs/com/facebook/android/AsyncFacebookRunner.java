/* Stand-in for the social service SDK's asynchronous request runner: answers from the in-memory
   post store kept by Facebook, on a new background thread; uses no network. */
package com.facebook.android;

import android.os.Bundle;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

/** Runs graph requests against the in-memory service and answers on a background thread. */
public class AsyncFacebookRunner {

    private final Facebook facebook;

    /** Makes a runner for requests made as the session's user. */
    public AsyncFacebookRunner(Facebook facebook) {
        this.facebook = facebook;
    }

    /** Sends a GET request for graphPath. */
    public void request(String graphPath, BaseRequestListener listener) {
        request(graphPath, new Bundle(), "GET", listener);
    }

    /** Sends a request; the listener gets the response text on a new background thread. */
    public void request(String graphPath, Bundle params, String httpMethod,
            final BaseRequestListener listener) {
        final String user = facebook.getUser();
        final String path = graphPath;
        final Bundle copy = params == null ? new Bundle() : new Bundle(params);
        final String method = httpMethod == null ? "GET" : httpMethod.toUpperCase(Locale.ROOT);
        // The answer comes from the in-memory post store in Facebook, with no network call. This
        // differs from the Facebook Android SDK, whose runner sends the request over HTTP to the
        // Graph API and passes the server's response text to the listener.
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(answer(user, path, copy, method));
            }
        }, "AsyncFacebookRunner").start();
    }

    private static String answer(String user, String path, Bundle params, String method) {
        if (user == null) {
            return error("OAuthException", "An active session is required for " + describe(path, params));
        }
        if (path == null) {
            String call = params.getString("method");
            if (!"photos.upload".equals(call)) {
                return error("MethodException", "Unknown method: " + call);
            }
            byte[] picture = params.getByteArray("picture");
            if (picture == null || picture.length == 0) {
                return error("MethodException", "photos.upload needs a non-empty picture");
            }
            String src = "photo://" + user + "/" + Facebook.nextNumber() + "-" + picture.length + "b.jpg";
            return object("src", src).toString();
        }
        if ("DELETE".equals(method)) {
            if (Facebook.removePost(path)) {
                return "true";
            }
            return error("GraphMethodException", "Cannot delete unknown object: " + path);
        }
        if ("me".equals(path)) {
            return object("name", user).toString();
        }
        String message = Facebook.postMessage(path);
        if (message != null) {
            JSONObject post = object("id", path);
            put(post, "message", message);
            return post.toString();
        }
        return error("GraphMethodException", "Unsupported request: " + method + " " + path);
    }

    private static String describe(String path, Bundle params) {
        return path != null ? path : String.valueOf(params.getString("method"));
    }

    private static String error(String type, String message) {
        JSONObject body = object("type", type);
        put(body, "message", message);
        return object("error", body).toString();
    }

    private static JSONObject object(String key, Object value) {
        return put(new JSONObject(), key, value);
    }

    private static JSONObject put(JSONObject json, String key, Object value) {
        try {
            return json.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
