/*
 * Parses the upload reply as JSON and passes its "src" field, the uploaded image's address, to
 * PhotoUploadStatusRunnable on the UI thread. A reply missing "src", unparsable JSON or an error
 * reply is only logged, and the status text is left unchanged.
 */
package com.android.facefighter;

import android.util.Log;

import com.facebook.android.BaseRequestListener;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoUploadRequestListener extends BaseRequestListener {
	final FacebookMain main;
	
	public PhotoUploadRequestListener(FacebookMain main) {
		super();
		this.main = main;
	}
	
    public void onComplete(final String response) {
        try {
            Log.d("Facebook-Example", "反馈: " + response);
            JSONObject json = Util.parseJson(response);
            final String src = json.getString("src");
            
            main.runOnUiThread(new PhotoUploadStatusRunnable(this, src));
        } catch (JSONException e) {
            Log.w("Facebook-Example", "JSON Error in response");
        } catch (FacebookError e) {
            Log.w("Facebook-Example", "Facebook 错误: " + e.getMessage());
        }
    }
}
