/* Stand-in for the social service SDK's request callback: receives the response text. */
package com.facebook.android;

/** Receives the answer to an AsyncFacebookRunner request (on a background thread). */
public abstract class BaseRequestListener {

    /** Called with the response text. */
    public abstract void onComplete(String response);
}
