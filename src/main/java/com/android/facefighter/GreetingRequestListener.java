/*
 * Parses the profile reply as JSON, takes its "name" field and hands it to GreetingUpdateRunnable
 * on the UI thread to show a greeting. A reply without a name, unparsable JSON or an error reply
 * is logged as a warning, and the status text is left unchanged.
 */
package com.android.facefighter;

import android.util.Log;

import com.facebook.android.BaseRequestListener;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class GreetingRequestListener extends BaseRequestListener {
	final FacebookMain main;
	
	public GreetingRequestListener(FacebookMain main) {
		super();
		this.main = main;
	}
	
    public void onComplete(final String response) {
        try {
            Log.d("Facebook-Example", "反馈: " + response);
            // Malformed JSON or a missing field surfaces as JSONException, and an error reply
            // surfaces as FacebookError. Both are caught below.
            JSONObject json = Util.parseJson(response);
            final String name = json.getString("name");
            
            main.runOnUiThread(new GreetingUpdateRunnable(this, name));
        } catch (JSONException e) {
            Log.w("Facebook-Example", "JSON Error in response");
        } catch (FacebookError e) {
            Log.w("Facebook-Example", "Facebook错误: " + e.getMessage());
        }
    }
}
