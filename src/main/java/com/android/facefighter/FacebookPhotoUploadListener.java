package com.android.facefighter;

import android.os.Bundle;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads a fixed image and posts it with method photos.upload, off the UI thread; the reply goes
 * to PhotoUploadRequestListener.
 */
class FacebookPhotoUploadListener implements View.OnClickListener {

    final FacebookMain facebookMain;

    FacebookPhotoUploadListener (FacebookMain facebookMain) { this.facebookMain = facebookMain; }

    @Override
    public void onClick(View v) {
        facebookMain.clicked = true;
        if (facebookMain.engine != null && facebookMain.app.sfxEnabled) 
          facebookMain.engine.playSound ("audio:/UIButtonClick", FacebookMain.instance, false, 1);

    final Bundle params = new Bundle ();
            // With a null request path, this "method" entry selects the call made below.
            params.putString("method", "photos.upload");

            // The UI thread may not use the network, so the download and the request run on a new
            // thread.
            new Thread(new Runnable() {
            public void run() {
            URL uploadFileUrl = null;
            try {
                uploadFileUrl = new URL("http://www.facebook.com/images/devsite/iphone_connect_btn.jpg");
            } catch (MalformedURLException e) {

                e.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection)uploadFileUrl.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream ();
                // the content length may be missing, so read until the end of the stream
                ByteArrayOutputStream picBuffer = new ByteArrayOutputStream ();
                // Reads in 8 KB chunks until read returns -1.
                byte[] chunk = new byte[8192];
                int count;
                while ((count = is.read(chunk)) != -1) {
                    picBuffer.write(chunk, 0, count);
                }
                byte[] picData = picBuffer.toByteArray();

                params.putByteArray("picture", picData);
            } catch (IOException e) { e.printStackTrace (); }
            finally { if (conn != null) conn.disconnect(); }
            // If the download failed, the request is still sent, just without the "picture" entry.
            facebookMain.asyncRunner.request(null, params, "POST", new PhotoUploadRequestListener (facebookMain));
            }
            }).start();
    }
}
