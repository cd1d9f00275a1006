/* Stand-in for the image-sharing helper: "uploads" by storing a PNG in the folder named by the
   system property "imageshare.dir"; uses no network. */
package com.sharing;

import android.graphics.Bitmap;
import android.net.Uri;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Stores a picture and gives back its URL. */
public class ImageShareHelper {

    /** file:// URL of the last stored picture, or null when the store failed. */
    public String imageUrl;

    /** Stores the bitmap as a PNG file and sets imageUrl to its file:// URL (null on failure). */
    public void upload(Bitmap bitmap) {
        imageUrl = null;
        if (bitmap == null) {
            return;
        }
        File dir = new File(System.getProperty("imageshare.dir",
                System.getProperty("java.io.tmpdir") + "/imageshare"));
        File file = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            file = File.createTempFile("share-", ".png", dir);
            boolean written;
            try (FileOutputStream out = new FileOutputStream(file)) {
                written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (written) {
                imageUrl = Uri.fromFile(file).toString();
            } else {
                file.delete();
            }
        } catch (IOException | IllegalStateException e) {
            if (file != null) {
                file.delete();
            }
        }
    }
}
