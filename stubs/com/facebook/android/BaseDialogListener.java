/* Stand-in for the social service SDK's dialog callback: receives the dialog result or an error. */
package com.facebook.android;

import android.os.Bundle;
import android.util.Log;

/** Receives the result of Facebook.dialog. */
public abstract class BaseDialogListener {

    private static final String TAG = "BaseDialogListener";

    /** Called with the dialog's result values. */
    public abstract void onComplete(Bundle values);

    /** Called when the dialog failed; logs the error. */
    public void onFacebookError(FacebookError e) {
        Log.w(TAG, "Facebook error: " + e.getMessage());
    }
}
