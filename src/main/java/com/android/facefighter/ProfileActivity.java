/*
 * Shows one ViewFlipper page per saved player, then a last blank page for creating a new player.
 * On these pages the user edits names, toggles music, sound and vibrate, picks a portrait, deletes
 * a player or starts playing. initLayout builds the screen and calls loadPlayers, which reads
 * profiles from the PlayerIdResolver store, adds a page per profile through addPlayerView, adds
 * the new-player page and moves the flipper to the page to show. currentIndex, playerCount and
 * players are shared by every handler and must stay in step with the flipper's children, whose
 * widgets are found by child position. onPause writes each saved page back through savePlayerPage
 * and records the active player, and onResume applies a portrait chosen in the picker.
 */
package com.android.facefighter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.ViewFlipper;

import com.appy.facefighter.R;
import com.game.data.AchievementManager;
import com.game.data.PlayerIdResolver;
import com.game.data.PlayerProfile;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends BaseActivity
{
	/**
	 * Set in initLayout and cleared in releaseResources, so it is non-null only while the screen
	 * is built and not yet destroyed.
	 */
	public static ProfileActivity instance = null;
	
	/**
	 * Profile storage shared by every handler; onResume calls open on it, and onPause calls close
	 * after recording the active player.
	 */
	PlayerIdResolver playerStore;
	/**
	 * Used by the name fields to show and hide the soft keyboard.
	 */
	InputMethodManager inputMethodManager;
	/**
	 * Every page-specific action (play, delete, back, portrait, pause, resume) reads the flipper
	 * page at this index, so it must follow the flipper whenever pages are rebuilt or flipped.
	 */
	int currentIndex; 								// current view index
	
	final int swipeMinDistance = 120;
	final int swipeMaxOffPath = 250;
	final int swipeThresholdVelocity = 200;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Initialize screen layout
	 *
	 */
	@Override
	protected void initLayout()
	{		
		setContentView(R.layout.profilescreen);
		
		// Initialize player store
		playerStore = new PlayerIdResolver(this);
		
		inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		
		// reset index to 0
		currentIndex = 0;
		// static instance
		instance = this;
		
		// animations 
		playerFlipper = (ViewFlipper)findViewById(R.id.GamePlayerFlipperView);
		// Touches on the flipper go to a ProfileTouchListener built with this activity, so it can
		// reach the fields declared below.
		playerFlipper.setOnTouchListener(touchListener);
		// The four slide animations are loaded once here and released in releaseResources.
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		playButton = (Button)findViewById(R.id.PlayButton);
		deleteButton = (Button)findViewById(R.id.DeleteButton);
		
        // Get profile count
        playerCount = playerStore.getPlayerCount();
		// playerCount must be read first, because loadPlayers asks the store for that many
		// profiles and walks pages up to it. Passing false restores the last active player instead
		// of jumping to a set page.
		loadPlayers(false);
		
		Typeface font = FaceFighterApplication.getTypeface(0);
		playButton.setTypeface(font);
		// With no players only the new-player page exists, so play is disabled and its text is
		// drawn in translucent white (alpha 0x55).
		if (playerCount == 0) {
			playButton.setEnabled(false);
			playButton.setTextColor(Color.parseColor("#55FFFFFF"));
		}
		else {
			playButton.setEnabled(true);
			playButton.setTextColor(Color.parseColor("#FFf9f6cf"));
		}
		
		// Starts the main menu for the player on the current page. Hiding the button first stops a
		// second tap while this runs, and the button comes back only when the name is empty.
		playClickListener = new OnClickListener()
		{
			public void onClick(View v)
			{
				// avoid double click
				playButton.setVisibility(View.INVISIBLE);
				
				if (null != app) {
					// Pending achievements are synced once and the flag cleared, so a later play
					// or back press does not sync again.
					if (app.syncAchievements) {						
						AchievementManager.sync(true, app);
						app.syncAchievements = false;
					}
				}
				
				// exiting is later passed to app.finishIfLeaving in onStop and onPause.
				exiting = true;
				// Child 2 of each page is its name field, following the order set in
				// addPlayerView.
				EditText edit = (EditText)((RelativeLayout)playerFlipper.getChildAt(currentIndex)).getChildAt(2);
				String playerName = edit.getText().toString();
				
				if (playerName.length() != 0) {
					// update token
					synchronized(app) {
						app.setToken(playerName);
						
						Intent intent = new Intent(getBaseContext(), MainMenuActivity.class);
						// With NO_HISTORY the menu activity is not kept in the back stack once the
						// user leaves it.
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						startActivity(intent);
						finish();
					}
				}
				else {
					playButton.setVisibility(View.VISIBLE);
				}
			}
		};
		// Bind button listener
		playButton.setOnClickListener(playClickListener);
		
		// Delete is offered only while at least one saved player exists.
		if (playerCount == 0) {
			deleteButton.setEnabled(false);
		}
		else {
			deleteButton.setEnabled(true);
		}
		
		// Deletes the player whose id is in child 6 of the current page, then rebuilds every page.
		// loadPlayers(true) keeps currentIndex unless it now points past the last saved player.
		// For example, deleting the third of three players at index 2 leaves two players, so the
		// index steps back to 1.
		deleteClickListener = new OnClickListener()
		{
			// Player count is larger than zero
			public void onClick(View v)
			{				
				RelativeLayout relativeLayout = (RelativeLayout)playerFlipper.getChildAt(currentIndex);
				TextView textView = (TextView)relativeLayout.getChildAt(6);		

				// Integer.parseInt reads back the id that addPlayerView wrote with
				// Integer.toString.
				int playerId = Integer.parseInt(textView.getText().toString());
				playerStore.deletePlayer(playerId);

				// Reset player count
				playerCount--;

				// Reload last player on fresh pages
				playerFlipper.removeAllViews();
				loadPlayers(true);
				
				if (playerCount == 0) {
					deleteButton.setEnabled(false);
				}
			}
		};
		deleteButton.setOnClickListener(deleteClickListener);
		
		// Margins are hard-coded per screen width: a screen exactly 480 pixels wide gets the
		// smaller set, and every other width gets the larger one.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Welcome
		TextView welText = (TextView)findViewById(R.id.Welcome);
		welText.setTypeface(font);
		RelativeLayout.LayoutParams welParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);		
		
		if (metrics.widthPixels == 480) {
			welParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			welParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			welParams.setMargins(0, 0, 0, 8);
		}
		else {
			welParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			welParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			welParams.setMargins(0, 0, 0, 12);	
		}
		welText.setLayoutParams(welParams);

		// Instruction Text
		TextView instructText = (TextView)findViewById(R.id.InstructionText);
		instructText.setTypeface(font);
		
		// The instruction text is given a fixed width, 135 or 210 pixels, and is placed under the
		// play button.
		if (metrics.widthPixels == 480) {
			RelativeLayout.LayoutParams instructParams = new RelativeLayout.LayoutParams(
					135, RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			instructParams.addRule(RelativeLayout.BELOW, R.id.PlayButton);
			instructParams.setMargins(25, 0, 0, 0);
			instructText.setLayoutParams(instructParams);	
		}
		else {
			RelativeLayout.LayoutParams instructParams = new RelativeLayout.LayoutParams(
					210, RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			instructParams.addRule(RelativeLayout.BELOW, R.id.PlayButton);
			instructParams.setMargins(40, 0, 0, 0);
			instructText.setLayoutParams(instructParams);	
		}		
	}
	
	/**
	 * Add a new player view
	 * @param newPlayer
	 * @param id
	 * @param image
	 * @param name
	 * @param music
	 * @param sound
	 * @param vibrate
	 */
	public void addPlayerView(boolean newPlayer, int id, Bitmap image, String name, boolean music, boolean sound, boolean vibrate)
	{
		// Builds one flipper page. Children are added in a fixed order that other methods read by
		// position: 0 portrait, 1 portrait mask, 2 name field, 3 music button, 4 sound button, 5
		// vibrate button, 6 id text. Reordering any addView call breaks the getChildAt lookups in
		// the listeners, loadPlayers, savePlayerPage, onPause and onResume.
		RelativeLayout relativePlayerLayout = new RelativeLayout(this);
		ImageView profileView = new ImageView(this);
		ImageView mediaView = new ImageView(this);
		EditText nameEdit = new EditText(this);
		Button audioButton = new Button(this); 	// Music
		Button sfxButton = new Button(this); 	// Sound
		Button vibratorButton = new Button(this); // Vibrate	
		TextView profileIdText = new TextView(this); // Profile ID
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		Typeface font = FaceFighterApplication.getTypeface(0);
			
		// Layout
		RelativeLayout.LayoutParams relativePlayerLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 
				RelativeLayout.LayoutParams.FILL_PARENT);
		
		// Every page gets this same id, so findViewById cannot tell pages apart. The code reaches
		// them through playerFlipper.getChildAt instead.
		relativePlayerLayout.setId(R.id.GamePlayerRelativeLayout);
		// The page is attached before its children are built. Pages therefore appear in call
		// order: saved players first, then the new-player page.
		playerFlipper.addView(relativePlayerLayout, relativePlayerLayoutParams);
		
		// Portrait
		RelativeLayout.LayoutParams profileLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// A saved player with a stored portrait shows that bitmap with only a left margin. A new
		// player, or a saved one with no image, gets the empty medallion, which is centred on
		// 480-wide screens.
		if (!newPlayer && image != null) {
			// Player previously being created
			
			if (displaymetrics.widthPixels == 480) {
				profileLayoutParams.setMargins(30, 0, 0, 0); 
				profileView.setImageBitmap(image);
			}
			else {
				profileLayoutParams.setMargins(65, 0, 0, 0); 
				profileView.setImageBitmap(image);				
			}			
		}
		else {
			// Player totally new
			
			if (displaymetrics.widthPixels == 480) {
				profileLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				profileLayoutParams.setMargins(0, 60, 0, 0);
				profileView.setImageDrawable(getResources().getDrawable(R.drawable.profilemedalionbg));
			}
			else {
				profileLayoutParams.setMargins(180, 80, 0, 0);
				profileView.setImageDrawable(getResources().getDrawable(R.drawable.profilemedalionbg));
			}
		}
		
		relativePlayerLayout.addView(profileView, profileLayoutParams);
		// Every page's portrait opens the picker, the new-player page included.
		profileView.setOnClickListener(portraitClickListener);
		
		// Portrait Mask		
		if (displaymetrics.widthPixels == 480) {
			RelativeLayout.LayoutParams mediaLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			mediaLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			mediaLayoutParams.setMargins(15, 0, 0, 0);
			mediaView.setBackgroundDrawable(getResources().getDrawable(R.drawable.profilemedalion));
			// The mask's id is the anchor that the three option buttons align their bottoms to.
			mediaView.setId(R.id.ProfileMediaView);
			relativePlayerLayout.addView(mediaView, mediaLayoutParams);
		}
		else {
			RelativeLayout.LayoutParams mediaLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			mediaLayoutParams.setMargins(30, 0, 0, 0);
			mediaView.setBackgroundDrawable(getResources().getDrawable(R.drawable.profilemedalion));
			mediaView.setId(R.id.ProfileMediaView);
			relativePlayerLayout.addView(mediaView, mediaLayoutParams);
		}
	
		// Name	
		nameEdit.setTypeface(font);
		RelativeLayout.LayoutParams editTextLayoutParams = new RelativeLayout.LayoutParams(
	    		RelativeLayout.LayoutParams.WRAP_CONTENT, 
	    		RelativeLayout.LayoutParams.WRAP_CONTENT); 
 
		if (displaymetrics.widthPixels == 480) {
			editTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			editTextLayoutParams.setMargins(35, 5, 0, 18);
		}
		else {
			editTextLayoutParams.setMargins(130, 5, 0, 18);	
		}
		
		nameEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.newplayerbg));
		// Names are capped at 16 characters, the same limit the done handlers check.
		nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		nameEdit.setId(R.id.NameEditText);
		nameEdit.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		nameEdit.setSingleLine(true);
		// The keyboard's action key then sends IME_ACTION_DONE, which the editor listeners below
		// act on.
		nameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		nameEdit.setCursorVisible(false);
		nameEdit.setPadding(0, 5, 0, 0);
		nameEdit.setTextSize(20);
		
		// The keyboard is asked for capitals, and stored names are upper-cased anyway in
		// saveNewPlayer and savePlayerPage.
		nameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		
		// A new page, or a missing name, shows the placeholder text in white and dims the portrait
		// to alpha 100 of 255.
		if (!newPlayer && name != null) {
			nameEdit.setText(name);
			nameEdit.setTextColor(Color.parseColor("#f9f6cf"));
		}
		else {
			// Create new player
			nameEdit.setText("新玩家");
			nameEdit.setTextColor(Color.WHITE);
			profileView.setAlpha(100);
		}
		
		relativePlayerLayout.addView(nameEdit, editTextLayoutParams);
		
		// Tapping the field makes it editable, shows the keyboard and clears the placeholder, so
		// typing starts from an empty field.
		if (newPlayer) {
			nameEdit.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{						
					nameEdit.setFocusableInTouchMode(true);
					nameEdit.setFocusable(true);
					nameEdit.setCursorVisible(true);
					nameEdit.requestFocus();
					inputMethodManager.showSoftInput(nameEdit, InputMethodManager.SHOW_IMPLICIT);

					if (nameEdit.getText().toString().equals("新玩家")) {
						nameEdit.setText("");
						nameEdit.setTextColor(Color.WHITE);
					}	
				}
			});
			
			nameEdit.setOnEditorActionListener(new OnEditorActionListener() 
			{
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
				{
					// Only the done action does anything, but true is returned for every action,
					// so the editor treats each one as consumed.
					switch(actionId) {
					case EditorInfo.IME_ACTION_DONE:		
						Editable editable = nameEdit.getText();
						
						if (editable != null) {
							int strLength = editable.length();
				
							// A name of 1 to 16 characters commits the player: the hidden buttons
							// appear, the portrait returns to full opacity, the keyboard closes
							// and saveNewPlayer stores the player. The buttons were never
							// selected, so all three settings start on. saveNewPlayer then
							// rebuilds the pages, replacing this one.
							if (strLength != 0 && strLength <= 16) {
								nameEdit.setTextColor(Color.parseColor("#f9f6cf"));
								nameEdit.setOnClickListener(null);
								
								// unhide button views
								vibratorButton.setVisibility(View.VISIBLE);
								audioButton.setVisibility(View.VISIBLE);
								sfxButton.setVisibility(View.VISIBLE);
								profileView.setAlpha(255);
								
								inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
								nameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
								nameEdit.setCursorVisible(false);
								nameEdit.clearFocus();
								saveNewPlayer(editable.toString(), !audioButton.isSelected(),
										!sfxButton.isSelected(), !vibratorButton.isSelected());
							}
 							else if (strLength == 0) {
								nameEdit.setTextColor(Color.WHITE);
								nameEdit.setText("新玩家");
							}
						}
						
						break;
					}
					
					return true;
				}
			});
		}
		else {
			// Holds the name the page was built with, so an emptied field can be restored.
			final String oldName = nameEdit.getText().toString();

			// Only register for change listener when we have an existing player
			nameEdit.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					nameEdit.setFocusableInTouchMode(true);
					nameEdit.setFocusable(true);
					nameEdit.setCursorVisible(true);
					nameEdit.requestFocus();
					inputMethodManager.showSoftInput(nameEdit, InputMethodManager.SHOW_IMPLICIT);

					String value = nameEdit.getText().toString();
					if (value.equals("新玩家")) {
						nameEdit.setText("");
						nameEdit.setTextColor(Color.WHITE);
					}
				}
			});
			
			nameEdit.setOnEditorActionListener(new OnEditorActionListener() 
			{
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
				{
					switch(actionId) {
					case EditorInfo.IME_ACTION_DONE:
						Editable editable = nameEdit.getText();
						
						if (editable != null) {
							int strLength = editable.length();
							
							// Unlike the new-player case nothing is saved here. The edited name
							// reaches storage through savePlayerPage when the activity pauses.
							if (strLength != 0 && strLength <= 16) {
								nameEdit.setTextColor(Color.parseColor("#f9f6cf"));
								nameEdit.setOnClickListener(null);
								
								inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
								nameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
								nameEdit.setCursorVisible(false);
								nameEdit.clearFocus();
							}
							else if (strLength == 0) {
								nameEdit.setTextColor(Color.parseColor("#f9f6cf"));
								nameEdit.setText(oldName);
							}
						}

						break;
					}
					
					return true;
				}
			});
		}
		
		// Music
		RelativeLayout.LayoutParams audioLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		audioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonmusic));
		audioButton.setId(R.id.MusicButton);
		
		// Only the left margin differs by screen width; both variants align the music button's
		// bottom with the mask.
		if (displaymetrics.widthPixels == 480) {
			audioLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mediaView.getId());
			audioLayoutParams.setMargins(35, 0, 0, 18);
		}
		else {
			audioLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mediaView.getId());
			audioLayoutParams.setMargins(100, 0, 0, 18);
		}
		relativePlayerLayout.addView(audioButton, audioLayoutParams);
		
		// New pages keep all three option buttons hidden until a name is committed.
		if (newPlayer) {
			audioButton.setVisibility(View.INVISIBLE);	
		}
		else {
			// A selected button means the option is off, so the stored flag is inverted here and
			// inverted again in savePlayerPage.
			audioButton.setSelected(!music);
		}
		// Example: a selected button (music off) sets app.musicOn to true and is then unselected,
		// so it shows music on.
		audioButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// The selection is toggled below, so the old one is the new music state.
				app.musicOn = audioButton.isSelected();
				
				// engine may be null here, in which case only app.musicOn changes.
				if (null != engine) {
					engine.setMusicEnabled(app.musicOn);
				}
				
				if (!audioButton.isSelected()) {
					audioButton.setSelected(true);
				}
				else {
					audioButton.setSelected(false);
				}
			}
		});
		
		// FX
		RelativeLayout.LayoutParams sfxLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		sfxButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonsound));
		sfxButton.setId(R.id.SoundButton);
		// The sound button sits right of the music button and the vibrate button right of the
		// sound button, so all three form a row on the mask's bottom edge.
		sfxLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mediaView.getId()); 
		sfxLayoutParams.addRule(RelativeLayout.RIGHT_OF, audioButton.getId());
		sfxLayoutParams.setMargins(0, 0, 0, 18);
		relativePlayerLayout.addView(sfxButton, sfxLayoutParams);
		
		if (newPlayer) {
			sfxButton.setVisibility(View.INVISIBLE);
		}
		else {
			sfxButton.setSelected(!sound);
		}
		// Works like the music button but only updates app.sfxEnabled; nothing is applied to the
		// engine here.
		sfxButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// The selection is toggled below, so the old one is the new sound state.
				app.sfxEnabled = sfxButton.isSelected();
				
				if (!sfxButton.isSelected()) {
					sfxButton.setSelected(true);
				}	
				else {
					sfxButton.setSelected(false);
				}
			}
		});
			
		// Vibrate
		RelativeLayout.LayoutParams vibratorLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		vibratorButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonvibrate));
		vibratorButton.setId(R.id.VibrateButton);
		vibratorLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mediaView.getId());  
		vibratorLayoutParams.addRule(RelativeLayout.RIGHT_OF, sfxButton.getId());
		vibratorLayoutParams.setMargins(0, 0, 0, 18);
		relativePlayerLayout.addView(vibratorButton, vibratorLayoutParams);
		
		if (newPlayer) {
			vibratorButton.setVisibility(View.INVISIBLE);		
		}
		else {
			vibratorButton.setSelected(!vibrate);	
		}
		vibratorButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Only the selection changes here. The vibrate flag reaches storage through
				// savePlayerPage on pause.
				if (!vibratorButton.isSelected()) {
					vibratorButton.setSelected(true);
				}
				else {
					vibratorButton.setSelected(false);	
				}
			}
		});
		
		RelativeLayout.LayoutParams profileIdLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Child 6 holds the profile id as text, -1 on the new-player page. The delete handler,
		// savePlayerPage and onPause parse it back to find the player.
		profileIdLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		profileIdLayoutParams.addRule(RelativeLayout.BELOW, vibratorButton.getId());
		profileIdText.setId(R.id.PlayerProfileIDText);
		profileIdText.setText(Integer.toString(id));
		profileIdText.setTextColor(Color.WHITE);
		profileIdText.setPadding(15, 4, 0, 0);
		profileIdText.setSingleLine(true);
		profileIdLayoutParams.setMargins(0, 155, 0, 0);	
		relativePlayerLayout.addView(profileIdText, profileIdLayoutParams);
	}
	
	/**
	 * Saves the player named on the new-player page, then rebuilds the pages with theirs shown
	 */
	final void saveNewPlayer(String name, boolean music, boolean sound, boolean vibrate)
	{
		// No id is set here; the rebuilt pages take their ids from the profiles the store returns.
		PlayerProfile profile = new PlayerProfile();
		profile.name = name.toUpperCase();
		profile.music = music;
		profile.sound = sound;
		profile.vibrate = vibrate;
		playerStore.saveProfile(profile, null);
		
		// The count grows first because loadPlayers requests that many profiles. currentIndex then
		// names the last saved page: a third player gives count 3 and index 2, which
		// loadPlayers(true) flips to.
		playerCount++;
		currentIndex = playerCount - 1;
		playerFlipper.removeAllViews();
		loadPlayers(true);
		
		// At least one saved player now exists, so play and delete are enabled again.
		playButton.setEnabled(true);
		playButton.setTextColor(Color.parseColor("#FFf9f6cf"));
		deleteButton.setEnabled(true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The picked portrait waits in the app until onResume applies it to the shown page.
		if (requestCode == PICK_PORTRAIT && resultCode == RESULT_OK && data != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				// Both the raw bytes and a decoded bitmap are kept. onResume requires both to be
				// non-null, then decodes the bytes again to build its scaled copy.
				app.imageBytes = in.readAllBytes();
				in.close();
				app.cachedBitmap = BitmapFactory.decodeByteArray(app.imageBytes, 0, app.imageBytes.length);
			}
			catch(Exception ex) {
				// Failures are printed and otherwise ignored.
				ex.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Load all player
	 */
	private void loadPlayers(boolean turnToLastPage) 
	{
		// Load history if any
		try {
			// The store is asked for playerCount profiles. A null result is replaced by an empty
			// list so the code below and the other handlers can call size().
			players = playerStore.getPlayers(playerCount);						
			
			if (players != null) {
				int count = players.size();
				
				for (int i = 0; i < count; i++) {
					PlayerProfile profile = players.get(i);
					int id = profile.id;
					boolean music = profile.music;
					boolean sound = profile.sound;
					boolean vibrate = profile.vibrate;
					Bitmap image = profile.image;
					
					String name = profile.name;				
					
					// handle pausing
					if (app.paused) {
						// While the app is paused every page shows music off. savePlayerPage skips
						// the music flag in that state, so the stored preference survives.
						music = false;						
					}
					// Saved pages are built in list order, so page i matches players.get(i).
					addPlayerView(false, id, image, name, music, sound, vibrate);					
				}
			}
			else {
				players = new ArrayList<>();
			}
						
			// The new-player page always comes last, with id -1 and all settings on. The flipper
			// therefore holds one more page than players has entries.
			addPlayerView(true, -1, null, null, true, true, true);
			
			// Used after a save or a delete: it flips forward currentIndex times from the first
			// page, then copies that page's music and sound settings into the app.
			if (turnToLastPage) {
				int lastIndex = players.size() - 1;
				// An index past the last saved player steps back one page, as happens after
				// deleting the last player.
				if (currentIndex >= players.size()) {
					--currentIndex;	
				}
				
				if (currentIndex >= 0) {
					for (int pages = 0; pages < currentIndex; pages++) {
						playerFlipper.showNext();
					}
										
					Button music = (Button)((RelativeLayout)playerFlipper.getChildAt(currentIndex)).getChildAt(3);
					Button fx = (Button)((RelativeLayout)playerFlipper.getChildAt(currentIndex)).getChildAt(4);
	
					if (!app.paused) {
						app.musicOn = !music.isSelected();
						
						if (null != engine) {
							engine.setMusicEnabled(app.musicOn);
						}
					}
					app.sfxEnabled = !fx.isSelected();					
				}
				else {
					currentIndex = 0;
					playButton.setEnabled(false);
					deleteButton.setEnabled(false);
					playButton.setTextColor(Color.parseColor("#55FFFFFF"));
				}
			}
			else {
				// Try to restore the latest selected player screen
				int previousId = playerStore.getActivePlayerId();
				
				// Starting at currentIndex, the loop flips one page per profile until the stored
				// active id matches. For example, with ids 4, 7 and 9 and active id 9, it stops at
				// index 2 after two showNext calls. If nothing matches, it ends on the new-player
				// page and disables play and delete.
				if (previousId >= 0) {
					do {
						PlayerProfile profile = players.get(currentIndex);
						if (profile.id == previousId) {
							return;
						}
						// move to the next
						playerFlipper.showNext();
						currentIndex++;
					} while (currentIndex != playerCount);
					
					// invalid player
					playButton.setEnabled(false);
					deleteButton.setEnabled(false);
					playButton.setTextColor(Color.parseColor("#55FFFFFF"));		
				}
			}
		}
		catch(Exception ex) {
			// Any failure is printed, and the pages added before it stay in place.
			ex.printStackTrace();
		}		
	}
	
	/**
	 * Store the settings shown on the given player page
	 * @param index
	 */
	final void savePlayerPage(int index)
	{
		// index must be a saved-player page below players.size(), because the new-player page has
		// no entry in players.
		EditText nameEdit = (EditText)((RelativeLayout)playerFlipper.getChildAt(index)).getChildAt(2);
		Button music = (Button)((RelativeLayout)playerFlipper.getChildAt(index)).getChildAt(3);
		Button fx = (Button)((RelativeLayout)playerFlipper.getChildAt(index)).getChildAt(4);			
		Button vibrate = (Button)((RelativeLayout)playerFlipper.getChildAt(index)).getChildAt(5);
		TextView profileView = (TextView)((RelativeLayout)playerFlipper.getChildAt(index)).getChildAt(6);

		// The list entry is updated in place. The name and image read back from players.get(index)
		// below therefore come from this same object, so an empty name field keeps the current
		// name.
		PlayerProfile profile = players.get(index);
		int id = Integer.parseInt(profileView.getText().toString());
		profile.id = id;
		Editable editable = nameEdit.getText();
		
		if (editable != null) {
			if (editable.length() != 0) {
				profile.name = editable.toString().toUpperCase();
			}
			else {
				profile.name = players.get(index).name;
			}			
		}
		else {
			profile.name = players.get(index).name;
		}

		profile.saved = true;
		profile.vibrate = !vibrate.isSelected(); 
		
		// While paused, loadPlayers forced every page to show music off, so that shown state is
		// not written back.
		if (!app.paused) {
			profile.music = !music.isSelected(); // Music Icon is selected means music is disabled	
		}
		profile.sound = !fx.isSelected(); 
		profile.image = players.get(index).image;
		playerStore.saveProfile(profile, null);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Touches that no view consumed go to the gesture detector.
		return gestureDetector.onTouchEvent(event);
	}
	
	private void releaseResources()
	{
		// Recycles every profile bitmap and drops the view and listener references, leaving the
		// screen unusable; it is called only from onDestroy.
		instance = null;
		
		if (players != null) {
			int count = players.size();
			
			for (int i = 0; i < count; i++) {
				PlayerProfile profile = players.get(i);
				Bitmap bitmap = profile.image;
				
				if (bitmap != null) {
					bitmap.recycle();
					profile.image = null;
				}
			}
		}
		
		Log.d("ProfileActivity", "cleanup");		
		
		gestureDetector = null;
		touchListener = null;
		playerFlipper = null;
		playButton = null;
		playClickListener = null;
		deleteButton = null;
		deleteClickListener = null;

		slideLeftIn = slideLeftOut = null;
		slideRightIn = slideRightOut = null;

		if (pendingBitmap != null) {
			pendingBitmap.recycle();
			pendingBitmap = null;
		}
	}
	
	@Override
	protected void onDestroy()
	{
		try {
			// cleanup
			releaseResources();			
			System.gc();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}		
		
		super.onDestroy();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();		
		
		// With at least one saved player, app.finishIfLeaving decides from exiting whether this
		// screen finishes when it stops.
		if (players.size() != 0 && app.finishIfLeaving(true, engine, exiting)) {
			finish();
		}
	}
	
	@Override
	protected void onPause()
	{
		// Saves each saved-player page, but not the new-player page, so settings and edited names
		// survive the pause.
		for (int i = 0; i < playerCount; i++) {
			savePlayerPage(i);			
		}		
		
		int count = playerFlipper.getChildCount();
		
		// Update active token
		if (count != 0 && currentIndex < count && currentIndex >= 0) {
			TextView view = (TextView)((RelativeLayout)playerFlipper.getChildAt(currentIndex)).getChildAt(6);
			int playerId = Integer.parseInt(view.getText().toString());
				
			if (-1 == playerId) {
				if (currentIndex - 1 >= 0) {
					view = (TextView)((RelativeLayout)playerFlipper.getChildAt(currentIndex - 1)).getChildAt(6);
					playerId = Integer.parseInt(view.getText().toString());
						
					com.game.state.PlayerSelection state = new com.game.state.PlayerSelection();
					state.playerId = playerId;
						
					playerStore.setActivePlayer(state);
					PlayerProfile profile = playerStore.getProfile(state.playerId);
					
					if (profile != null) {
						// tutorialShown ends up true for any tutorial state other than 1.
						app.tutorialShown = profile.getTutorialState() != 1;
					}
					
					playerStore.close();
				}
			}
			else {
				com.game.state.PlayerSelection state = new com.game.state.PlayerSelection();
				state.playerId = playerId;	

				playerStore.setActivePlayer(state);
				PlayerProfile profile = playerStore.getProfile(state.playerId);
				
				if (profile != null) {
					app.tutorialShown = profile.getTutorialState() != 1;
				}
				
				playerStore.close();
			}
		}
		
		// With no saved players, the whole app is exited through SplashScreenActivity.forceExit
		// when finishIfLeaving returns true.
		if (players.size() == 0 && app.finishIfLeaving(true, engine, exiting)) {
			SplashScreenActivity.forceExit();
		}

		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		// A portrait picked in onActivityResult is applied here. The bytes are decoded again and
		// scaled to 75% on both axes, so for example 400x300 becomes 300x225.
		if (app.imageBytes != null && app.cachedBitmap != null) {
			Bitmap originalBitmap = BitmapFactory.decodeByteArray(app.imageBytes, 0, app.imageBytes.length);
			// Reduce bitmap size
			int imageWidth = originalBitmap.getWidth();
			int imageHeight = originalBitmap.getHeight();
			float scaleWidth = 0.75f;
			float scaleHeight = 0.75f;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			
			// Recreate the scaled bitmap
			Bitmap resizedBitmap = Bitmap.createBitmap(
					originalBitmap, 0, 0, 
					imageWidth, imageHeight, matrix, true);	
			
			// createBitmap may return its source unchanged; the original is recycled only when a
			// separate copy was made.
			if (!resizedBitmap.equals(originalBitmap)) {
				originalBitmap.recycle();			
				System.gc();
			}
			
			// On a saved page the bitmap is stored on the profile, so savePlayerPage writes it. On
			// the new-player page, where currentIndex equals players.size(), the bitmap is only
			// shown.
			if (players.size() > currentIndex) {
				players.get(currentIndex).image = resizedBitmap;				
			}
			
			RelativeLayout.LayoutParams profileLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			// These margins match the ones addPlayerView gives a saved portrait.
			if (displaymetrics.widthPixels == 480) {
				profileLayoutParams.setMargins(30, 0, 0, 0); 
			}
			else {
				profileLayoutParams.setMargins(65, 0, 0, 0); 
			}
			
			((ImageView)((RelativeLayout)playerFlipper.getChildAt(currentIndex)).getChildAt(0)).setLayoutParams(profileLayoutParams);
			((ImageView)((RelativeLayout)playerFlipper.getChildAt(currentIndex)).getChildAt(0)).setImageBitmap(resizedBitmap);
			// Clearing imageBytes stops the same portrait being applied again on the next resume;
			// cachedBitmap is left as it is.
			app.imageBytes = null;
		}
		
		// The store is opened on every resume to pair with the close calls in onPause.
		playerStore.open();
		
		super.onResume();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{				
		// Back works like play while play is enabled. With play disabled, meaning no saved
		// players, it exits the app through SplashScreenActivity.forceExit.
		if(keyCode == KeyEvent.KEYCODE_BACK) {  
			if (playButton.isEnabled()) {
				try {
					if (null != app) {
						if (app.syncAchievements) {						
							AchievementManager.sync(true, app);
							app.syncAchievements = false;
						}
					}

					exiting = true;
					EditText edit = (EditText)((RelativeLayout)playerFlipper.getChildAt(currentIndex)).getChildAt(2);			
					String playerName = edit.getText().toString();
					
					// An empty name leaves the screen open; exiting stays set.
					if (playerName.length() != 0) {
						app.setToken(playerName);
						Intent intent = new Intent(getBaseContext(), MainMenuActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						startActivity(intent);
						finish();							
					}
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
			}
			else {
				SplashScreenActivity.forceExit();
			}
		}
		
		// The key is passed on to the base class in every case, back included.
		return super.onKeyDown(keyCode, event);
	}
	
	// Gesture detection
	GestureDetector gestureDetector = new GestureDetector(new ProfileGestureListener(this));
	Animation slideLeftIn;
	Animation slideLeftOut;
	Animation slideRightIn;
	Animation slideRightOut;
	ViewFlipper playerFlipper = null;
	Button playButton = null;
	OnClickListener playClickListener = null;
	Button deleteButton = null;
	OnClickListener deleteClickListener = null;
	private Bitmap pendingBitmap = null; 
	/**
	 * Number of saved players. saveNewPlayer and the delete handler keep it in step with the
	 * store, and loadPlayers and onPause loop up to it.
	 */
	int playerCount = 0;
	/**
	 * Profiles in page order; entry i belongs to flipper page i, and the new-player page has no
	 * entry.
	 */
	List<PlayerProfile> players = null;
	
	View.OnTouchListener touchListener = new ProfileTouchListener(this);
	
	/**
	 * Request code that onActivityResult matches to recognize the picker's result.
	 */
	static final int PICK_PORTRAIT = 1;
	
	// A tap on a portrait lets the user pick a picture through the system picker
	OnClickListener portraitClickListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			// Staying in the app, so onStop must not finish this screen
			exiting = true;
			Intent picker = new Intent(Intent.ACTION_GET_CONTENT);
			picker.setType("image/*");
			startActivityForResult(picker, PICK_PORTRAIT);
		}
	};
}
