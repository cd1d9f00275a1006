/* Stand-in for the picture-posting library's error type: carries the message it was given. */
package com.harrison.lee.twitpic4j.exception;

/** An error reported by the picture-posting service. */
public class TwitPicException extends Exception {

    private static final long serialVersionUID = 1L;

    /** Makes an error with the given message. */
    public TwitPicException(String message) {
        super(message);
    }
}
