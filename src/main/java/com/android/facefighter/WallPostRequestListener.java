/*
 * Handles the fetched wall post. It reads the "message" field for the status line, counts the post
 * on the active player's profile and unlocks posting achievements by count. Last, it posts the
 * status text to the UI thread through WallPostStatusRunnable. If parsing fails, the message stays
 * "<empty>", but the post is still counted and the status still shown.
 */
package com.android.facefighter;

import android.util.Log;

import com.facebook.android.BaseRequestListener;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.game.data.AchievementManager;
import com.game.data.AchievementType;
import com.game.data.PlayerIdResolver;
import com.game.data.PlayerProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class WallPostRequestListener extends BaseRequestListener {
	final FacebookMain main;
	
	public WallPostRequestListener(FacebookMain main) {
		super();
		this.main = main;
	}
	
    public void onComplete(final String response) {
        Log.d("Facebook-Example", "Got response: " + response);
        String message = "<empty>";
        try {
            JSONObject json = Util.parseJson(response);
            message = json.getString("message");
        } catch (JSONException e) {
            Log.w("Facebook-Example", "JSON Error in response");
        } catch (FacebookError e) {
            Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
        }
        
        final String status = "Your Wall Post: " + message;

        // Count the wall post and award the Facebook achievements
        PlayerIdResolver idResolver = new PlayerIdResolver(FacebookMain.instance);
        // The profile is read, incremented and saved in that order, and the resolver is closed
        // right after saving.
        PlayerProfile playerProfile = idResolver.getProfile(idResolver.getActivePlayerId());
        playerProfile.facebookPostCount++;
        idResolver.saveProfile(playerProfile, null);
        idResolver.close();
        AchievementManager achievementManager = AchievementManager.getInstance(false, null);
        // The thresholds are independent. A count of 1 unlocks only BRAGGING_RIGHTS_FACEBOOK, 10
        // through 49 also unlocks LOUDMOUTH_FACEBOOK, and 50 or more unlocks all three again on
        // every later post. Without an achievement manager, the count is still saved.
        if (achievementManager != null) {
            achievementManager.unlock(AchievementType.BRAGGING_RIGHTS_FACEBOOK);
			if (10 <= playerProfile.facebookPostCount)
				achievementManager.unlock(AchievementType.LOUDMOUTH_FACEBOOK);						
			if (50 <= playerProfile.facebookPostCount)
				achievementManager.unlock(AchievementType.MOUTH_FU_FACEBOOK);			
        }
        
        main.runOnUiThread(new WallPostStatusRunnable(this, status));
    }
}
