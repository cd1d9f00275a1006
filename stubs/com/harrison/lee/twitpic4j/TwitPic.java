/* Stand-in for the picture-posting library: "posts" by copying the picture and writing the message
   into the folder named by the system property "twitpic.dir"; uses no network. */
package com.harrison.lee.twitpic4j;

import com.harrison.lee.twitpic4j.exception.TwitPicException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Posts a picture with a message for a user. */
public class TwitPic {

    private static final Object LOCK = new Object();
    private static int counter;

    private final String username;
    private final String password;

    /** Makes a poster for the given account. */
    public TwitPic(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /** Stores a copy of the picture and the message (UTF-8) and answers a response naming both. */
    public TwitPicResponse uploadAndPost(File picture, String message)
            throws IOException, TwitPicException {
        if (picture == null || !picture.isFile() || !picture.canRead()) {
            throw new FileNotFoundException("Cannot read picture: " + picture);
        }
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            throw new TwitPicException("InvalidUsernameOrPasswordException: user name and password are required");
        }
        // The post here is a copy of the picture plus a UTF-8 text file in a local folder.
        // twitpic4j instead uploads both to the TwitPic service over the network.
        File dir = new File(System.getProperty("twitpic.dir",
                System.getProperty("java.io.tmpdir") + "/twitpic"));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create folder: " + dir);
        }
        String text = message == null ? "" : message;
        synchronized (LOCK) {
            String base;
            File pictureCopy;
            File messageFile;
            do {
                base = safeName(username) + "-" + (++counter);
                pictureCopy = new File(dir, base + extension(picture.getName()));
                messageFile = new File(dir, base + ".txt");
            } while (pictureCopy.exists() || messageFile.exists());
            Files.copy(picture.toPath(), pictureCopy.toPath());
            Files.write(messageFile.toPath(), text.getBytes(StandardCharsets.UTF_8));
            return new TwitPicResponse(pictureCopy.getPath(), messageFile.getPath(), text);
        }
    }

    private static String safeName(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static String extension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(dot) : "";
    }
}
