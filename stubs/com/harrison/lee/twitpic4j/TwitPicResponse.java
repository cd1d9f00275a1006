/* Stand-in for the picture-posting library's response: names the stored picture and message files. */
package com.harrison.lee.twitpic4j;

/** Result of a successful TwitPic.uploadAndPost. */
public class TwitPicResponse {

    private final String picturePath;
    private final String messagePath;
    private final String message;

    /** Made by TwitPic with the stored files' paths and the posted message. */
    TwitPicResponse(String picturePath, String messagePath, String message) {
        this.picturePath = picturePath;
        this.messagePath = messagePath;
        this.message = message;
    }

    /** Prints the response's values to System.out. */
    public void dumpVars() {
        System.out.println("picture: " + picturePath);
        System.out.println("messageFile: " + messagePath);
        System.out.println("message: " + message);
        System.out.println("errorMessage: " + getErrorMessage());
    }

    /** Returns null: a response is only made on success (failures are thrown). */
    public String getErrorMessage() {
        // This is always null here, while twitpic4j's response carries the service's error text.
        return null;
    }
}
