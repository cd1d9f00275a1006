/*
 * Confirms a cutout foe. If no name is set, it refuses and flashes a warning. Otherwise it renders
 * the masked cutout through a CutoutPreviewView into PNG bytes and stores them as a custom
 * opponent with a new post record. It then bumps the active player's foes-created count, unlocks
 * count-based achievements and finishes the activity with result 9999. The opponent store stays
 * open while the record is added and the profile is saved, and is closed before the achievement
 * checks.
 */
package com.android.facefighter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.game.data.AchievementManager;
import com.game.data.AchievementType;
import com.game.data.OpponentDatabase;
import com.game.data.OpponentProfile;
import com.game.data.PlayerIdResolver;
import com.game.data.PlayerProfile;
import com.game.model.PostRecord;

import java.io.ByteArrayOutputStream;

class ConfirmFoeClickListener implements android.view.View.OnClickListener {
	final MakeFoeCutoutActivity activity;
	final EditText nameInput;
	
	ConfirmFoeClickListener(MakeFoeCutoutActivity activity, EditText nameInput) {
		this.activity = activity;
		this.nameInput = nameInput;
	}
	
    public void onClick(View v) {
        if (activity.engine != null && activity.app.soundEnabled)
        	activity.engine.playSound("audio:/UIButtonClick", activity, false, 1);        
    	System.gc();
        // A null or empty foe name stops the save. The field is reset to its hint and given focus
        // with a visible cursor so the user can type a name.
        if (activity.foeName == null || activity.foeName.equalsIgnoreCase("")) {
        	nameInput.setText("");
        	nameInput.setHint("点击命名");
        	nameInput.requestFocus();
        	nameInput.setSelected(true);
        	nameInput.setPressed(true);
        	nameInput.setCursorVisible(true);
            // HintAnimationListener hides the warning view again when the animation ends. Clearing
            // any running animation first lets a repeated tap restart the warning from the
            // beginning. Cancelling the toast before showing it re-shows the same toast.
            activity.warningAnimation.setAnimationListener(new HintAnimationListener(this));
            activity.warningView.clearAnimation();
            activity.warningView.setVisibility(View.VISIBLE);
            activity.warningView.startAnimation(activity.warningAnimation);
            activity.warningToast.cancel();
            activity.warningToast.show();
            
        } else {
    		// Marks the activity as exiting, as the cancel path does, before any saving work
    		// starts.
    		activity.exiting = true;

    		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
    		        RelativeLayout.LayoutParams.WRAP_CONTENT, 
    		        RelativeLayout.LayoutParams.WRAP_CONTENT);
    		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    		
    		// A new preview view is drawn straight onto a bitmap the size of cutoutView, without
    		// being added to any parent here. Its onDraw combines preCutoutView and cutoutView
    		// into the masked image.
    		CutoutPreviewView previewCutoutView = new CutoutPreviewView(activity, activity.getBaseContext());
    		previewCutoutView.setLayoutParams(layoutParams);
	    	Bitmap b = Bitmap.createBitmap(activity.cutoutView.getWidth(), activity.cutoutView.getHeight(), Bitmap.Config.ARGB_4444);
	    	Canvas c = new Canvas(b);
	    	previewCutoutView.draw(c);
	
	    	// convert bitmap to byte array
	    	ByteArrayOutputStream byteArrayOutputStream = null;
	    	try { 
		    	byteArrayOutputStream = new ByteArrayOutputStream();
		    	// PNG is lossless, so the quality value 60 has no effect on the output. ARGB_4444
		    	// keeps an alpha channel, so the area erased by the mask stays transparent in the
		    	// stored image.
		    	b.compress(Bitmap.CompressFormat.PNG, 60, byteArrayOutputStream);
	    	} catch (Exception e) {
	    		Log.e("testSaveView", "Exception: " + e.toString());
	    	}
	
	    	// generate opponent data and save to store
	    	OpponentDatabase store =new OpponentDatabase(activity);
	    	OpponentProfile opponentProfile = new OpponentProfile();
	    	opponentProfile.name = activity.foeName;
	    	opponentProfile.imageResId = -1;
        	opponentProfile.imageData = byteArrayOutputStream.toByteArray();
        	opponentProfile.isCustom = true;
        	opponentProfile.alias = "alias:/AppyFuStyleOpponent";
        	opponentProfile.extraInfo = "";
        	opponentProfile.enabled = true;          
	    	store.addOpponent(opponentProfile);
	
	        // The new opponent's id is read back with getLastOpponent right after the insert, so
	        // the post record links to the row just added.
	        OpponentProfile storedOpponentProfile = store.getLastOpponent();
	        PostRecord postRecord = new PostRecord();
	        postRecord.opponentId = storedOpponentProfile.id;        
	        store.addRecord(postRecord);
	        
	        PlayerIdResolver idResolver = new PlayerIdResolver(activity);
	        PlayerProfile playerProfile = idResolver.getProfile(idResolver.getActivePlayerId());
	        playerProfile.foesCreatedCount++;
	        idResolver.saveProfile(playerProfile, null);
	        store.close();	        
	        
	        AchievementManager achievementManager = AchievementManager.getInstance(false, null);
	        if (achievementManager != null) {
	        	achievementManager.unlock(AchievementType.YOU_GO_FOE);
				// The thresholds are checked independently on every confirm. A count of 1 unlocks
				// only YOU_GO_FOE, 10 through 99 also unlocks GOING_WITH_THE_FOE, and 100 or more
				// unlocks all three. If there is no achievement manager, the incremented count is
				// still saved.
				if (10 <= playerProfile.foesCreatedCount)
		        	achievementManager.unlock(AchievementType.GOING_WITH_THE_FOE);						
				if (100 <= playerProfile.foesCreatedCount) 
					achievementManager.unlock(AchievementType.FOE_OVERLOAD);			
	        }
	
	    	// Closing the stream and cleanUp share one try. An exception in close skips cleanUp,
	    	// but setting the result and finishing still run afterwards.
	    	try {
	        	byteArrayOutputStream.close();	
	        	activity.cleanUp();
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}        	
	    	// Result 9999 tells the starting activity that a foe was saved. The bitmap is recycled
	    	// last, after its PNG bytes were already copied into the profile.
	    	activity.setResult(9999);    	
	    	activity.finish();
	    	b.recycle();
        }
    }
}
