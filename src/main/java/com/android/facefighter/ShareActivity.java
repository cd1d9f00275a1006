/*
 * Shows the end-of-game result picture with the player and opponent names, and offers buttons to
 * share it through Facebook, Twitter or email or to go back to the win screen. initLayout fills
 * the views from values held by app and wires each button to a listener object built with this
 * activity. onResume turns off the engine's effects and music. onStop finishes the screen on
 * leaving unless skipFinish is true, and onResume clears that flag again. composeBitmap draws a
 * portrait over an overlay into a new RGB_565 bitmap and falls back to half size when memory runs
 * out.
 */
package com.android.facefighter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appy.facefighter.R;

/**
 * Provides capability to share to facebook or twitter
 */
public class ShareActivity extends BaseActivity
{   
	
	/**
	 * Set in initLayout and cleared in releaseResources, so it is non-null only while the screen
	 * is set up.
	 */
	public static ShareActivity instance = null;
	
	/**
	 * On create
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Initialize screen layout
     */
    @Override
    protected void initLayout()
    {  
    	setContentView(R.layout.sharescreen);
        
        instance = this;
        
        ImageView storyImage = (ImageView)this.findViewById(R.id.StoryIntroLogo);
        // The picture comes from app.resultBitmap, filled before this screen starts.
        storyImage.setImageBitmap(app.resultBitmap);
        connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);

        // Both names are upper-cased once here and reused for the name views and the winner
        // message; app.playerName and app.opponentName must not be null.
        playerName = app.playerName.toUpperCase();
        opponentName = app.opponentName.toUpperCase();
        
        Typeface font = FaceFighterApplication.getTypeface(0);
        facebookButton = (Button)this.findViewById(R.id.FacebookButton);
        facebookButton.setTypeface(font);
        facebookButton.setOnClickListener(facebookClickListener);
        
        twitterButton = (Button)this.findViewById(R.id.TwitterButton);
        twitterButton.setTypeface(font);
        twitterButton.setOnClickListener(twitterClickListener);
        
        emailButton = (Button)this.findViewById(R.id.EmailButton);
        emailButton.setTypeface(font);
        emailButton.setOnClickListener(emailClickListener);
        
        backButton = (Button)this.findViewById(R.id.BackButton);
        backButton.setTypeface(font);
        backButton.setOnClickListener(backClickListener);
        
        DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        
		// Player name
		TextView playerNameText = (TextView)findViewById(R.id.PlayerNameText);
		playerNameText.setTypeface(font);
		playerNameText.setText(playerName);

		// Only screens exactly 480 pixels wide get replacement layout params; other widths keep
		// the params from the layout file.
		if (displaymetrics.widthPixels == 480) {
			RelativeLayout.LayoutParams playerNameParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
				
				playerNameParams.setMargins(20, 10, 0, 0);
				playerNameText.setLayoutParams(playerNameParams);
		}
		
		// Defeated Text
		TextView defeatedText = (TextView)findViewById(R.id.DefeatedText);
		defeatedText.setTypeface(font);
		defeatedText.setText("打败了");

		if (displaymetrics.widthPixels == 480) {
			RelativeLayout.LayoutParams defeatedParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
				
				// The defeated text sits under the player name, pulled 5 pixels up by the negative
				// top margin.
				defeatedParams.addRule(RelativeLayout.BELOW, R.id.PlayerNameText);
				defeatedParams.setMargins(20, -5, 0, 0);
				defeatedText.setLayoutParams(defeatedParams);
		}		
		
		// Opponent Name
		TextView opponentNameText = (TextView)findViewById(R.id.OpponentNameText);
		opponentNameText.setTypeface(font);
		opponentNameText.setText(opponentName);

		if (displaymetrics.widthPixels == 480) {
			RelativeLayout.LayoutParams opponentNameParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
				
				// The opponent name sits right-aligned just above the winner's comment.
				opponentNameParams.addRule(RelativeLayout.ABOVE, R.id.EndGameComment);
				opponentNameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				opponentNameParams.setMargins(0, 0, 10, 0);
				opponentNameText.setLayoutParams(opponentNameParams);
		}		
		
		// Winner's comment
		TextView winnerComment = (TextView)findViewById(R.id.EndGameComment);
		
		// For a player named P1, the comment reads "I BOW BEFORE YOU, P1".
		String winnerMessage = "I BOW BEFORE YOU, " + playerName;
		winnerComment.setTypeface(font);		
		winnerComment.setText(winnerMessage);
			
		RelativeLayout.LayoutParams winnerCommentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// Both branches centre the comment at the bottom; only the bottom margin differs, 8 or 12
		// pixels.
		if (displaymetrics.widthPixels == 480) {
			winnerCommentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			winnerCommentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			winnerCommentParams.setMargins(0, 0, 0, 8);
		}
		else {
			winnerCommentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			winnerCommentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			winnerCommentParams.setMargins(0, 0, 0, 12);
		}
		
		winnerComment.setLayoutParams(winnerCommentParams);
    }
    
	private void releaseResources()
	{
		// Drops the views, names and listener objects so they can be collected once the activity
		// is destroyed.
		Log.d("ShareActivity", "cleanup");
		instance = null;
		playerName = null;
		opponentName = null;
		facebookButton = null;
		facebookClickListener = null;
		twitterButton = null;
		twitterClickListener = null;
		emailButton = null;
		emailClickListener = null;
		backButton = null;
		backClickListener = null;
	}
    
    /**
     * Called when the activity is destroyed
     */
	@Override
	protected void onDestroy()
	{
		// cleanup
		releaseResources();
		System.gc();
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onStop()
	{	
		// skipFinish keeps the screen alive across one stop. Otherwise app.finishIfLeaving, given
		// no engine and the exiting flag, decides whether to finish.
		if (skipFinish == false && app.finishIfLeaving(false, null, exiting)) {
			finish();
		}

		super.onStop();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();	
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		skipFinish = false; // revert back to initial value
		
		// Sound effects and music are switched off each time this screen comes back.
		engine.setEffectsEnabled(false);
		engine.setMusicEnabled(false);
	}
	
	/**
	 * Returns null when neither a full-size nor a half-size bitmap can be allocated, so callers
	 * must check. The result has the overlay's size, or half of it: a 480x320 overlay falls back
	 * to 240x160.
	 */
	final Bitmap composeBitmap(Bitmap overlay, Bitmap image)
	{
		Bitmap rv = null;
		
		try {
			rv = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), 
					Bitmap.Config.RGB_565);	
		}
		catch (java.lang.OutOfMemoryError ex) {
			// A collection is requested before the smaller retry.
			System.gc();
			
			try {				
				rv = Bitmap.createBitmap(overlay.getWidth() / 2, overlay.getHeight() / 2, 
						Bitmap.Config.RGB_565);	
			}
			catch (java.lang.OutOfMemoryError ex2) {
				return rv;
			}
		}
			
        DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		Canvas canvas = new Canvas(rv);
		// The half-size fallback scales every draw down with it.
		canvas.scale((float)rv.getWidth() / overlay.getWidth(), (float)rv.getHeight() / overlay.getHeight());
		Matrix horizontalFlip = new Matrix(); // Identity matrix
		
		canvas.drawBitmap(overlay, horizontalFlip, null);		
		
		// Draw response textures
		if (app.getOpponent().imageResId != -1) {
			int vertOffset = 25;
			int horzOffset = -10;				
			// Draw portrait image over base
			canvas.drawBitmap(image, horzOffset, vertOffset, null);
		}
		else {
			int vertOffset = -40;
			int horzOffset;
			
			if (displaymetrics.widthPixels == 480) {
				horzOffset = -65;
			}
			else {
				horzOffset = -105;
			}
			
			// Draw portrait image over base
			canvas.drawBitmap(image, horzOffset, vertOffset, null);
		}
		
		return rv;
	}
	
	// Share to facebook
	private Button facebookButton = null;
	/**
	 * The share listeners are built with the field initializers and take this activity plus the
	 * screen class to open.
	 */
	View.OnClickListener facebookClickListener = new OnlineShareListener(this, FacebookMain.class);
	/**
	 * When true, onStop leaves the screen running; onResume sets it back to false.
	 */
	boolean skipFinish = false;
	ConnectivityManager connectivityManager = null;
	
	// Share to twitter
	private Button twitterButton = null;
	View.OnClickListener twitterClickListener = new OnlineShareListener(this, TwitterActivity.class);
	
	// Share to email
	private Button emailButton = null;
	View.OnClickListener emailClickListener = new EmailShareListener(this);
	
	// Back to the win screen
	private Button backButton = null;
	/**
	 * Opens EndGameWinActivity.
	 */
	View.OnClickListener backClickListener = new OpenScreenClickListener(this, EndGameWinActivity.class);
	private String playerName;
	private String opponentName;
}
