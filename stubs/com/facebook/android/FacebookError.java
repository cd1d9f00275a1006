/* Stand-in for the social service SDK's error type: carries the message it was given. */
package com.facebook.android;

/** An error reported by the social service. */
public class FacebookError extends Exception {

    private static final long serialVersionUID = 1L;

    /** Makes an error with the given message. */
    public FacebookError(String message) {
        super(message);
    }
}
