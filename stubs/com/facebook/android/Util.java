/* Stand-in for the social service SDK's helpers: parses response JSON and shows simple alerts. */
package com.facebook.android;

import android.app.AlertDialog;
import android.content.Context;
import org.json.JSONException;
import org.json.JSONObject;

/** Response parsing and alert helpers. */
public final class Util {

    private Util() {
    }

    /** Parses a response; throws FacebookError with its message when it holds an "error" object. */
    public static JSONObject parseJson(String response) throws JSONException, FacebookError {
        // Plain "true" or "false" throws JSONException here, while the SDK maps "true" to an
        // object and "false" to FacebookError.
        if (response == null) {
            throw new JSONException("empty response");
        }
        JSONObject json = new JSONObject(response);
        JSONObject error = json.optJSONObject("error");
        if (error != null) {
            throw new FacebookError(error.optString("message", "unknown error"));
        }
        return json;
    }

    /** Shows an alert with the title, the text and an OK button. */
    public static void showAlert(Context context, String title, String text) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
