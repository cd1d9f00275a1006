/*
 * Lets the player page through saved opponents one at a time, showing each opponent's name, face
 * and swipe hints, and records the choice whenever the screen pauses. initLayout reads the
 * opponent list and the last saved choice from OpponentDatabase, then calls showEnemy, which
 * builds one page of views for an index and adds it to the ViewFlipper. selectedIndex is the
 * shared state: showEnemy reads it to pick the arrow image, and onPause hands the profile at that
 * index to the application and stores its id. Faces decoded from byte data are tracked in bitmaps
 * and recycled before the next page is built and on destroy.
 */
package com.android.facefighter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.game.data.OpponentDatabase;
import com.game.data.OpponentProfile;
import com.game.model.SavedOpponent;
import com.appy.facefighter.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseEnemyActivity extends BaseActivity {
        public static ChooseEnemyActivity instance = null;
        
        /**
         * Index into enemies of the opponent on show. It must be set before showEnemy runs,
         * because showEnemy chooses the arrow image from this field and not from its argument.
         */
        int selectedIndex;
        private boolean exitRequested = false;
        
        // Need a reference to this so I can release resources
        int enemyCount = 0;
        /**
         * Loaded in initLayout and nulled in releaseResources; while it is null, onPause falls
         * back to a built-in profile.
         */
        List<OpponentProfile> enemies = null;
        
        int swipeMinDistance = 120;
        int swipeMaxOffPath = 250;
        int swipeThresholdVelocity = 200;
        
        private ArrayList<Drawable> drawables = new ArrayList<>();
        
        // Fuck I need to release bitamps explicitly man
        private ArrayList<Bitmap> bitmaps = new ArrayList<>();
        
        private RelativeLayout enemyLayout = null;
        private ImageView nameBackground = null;
        private TextView nameText = null;
        
        private ImageView faceView = null;
        private ImageView swipeArrows = null;
        
        long lastTime = 0;
        
        private Button fightButton = null;
        View.OnClickListener fightClickListener = new ChooseEnemyConfirmClickListener(this);
        
        private Button backButton = null;
        View.OnClickListener backClickListener = new OpenMainMenuClickListener(this);
        
        Button deleteButton = null;
        View.OnClickListener deleteClickListener = new DeleteEnemyClickListener(this);
        
        GestureDetector gestureDetector = null;
        View.OnTouchListener touchListener = new ChooseEnemyTouchListener(this);
        
        Animation slideInLeft = null;
        Animation slideInRight = null;
        
        ViewFlipper flipper = null;
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
        }
        
        @Override
        protected void initLayout() {
                instance = this;
                this.setContentView(R.layout.chooseenemyscreen);

                
                this.selectedIndex = 0;
                this.flipper = (ViewFlipper) findViewById(R.id.GamePlayerFlipperView);
                // Touches on the flipper go to touchListener; touches reaching the activity itself
                // go to the gesture detector built at the end of this method.
                this.flipper.removeAllViews();
                this.flipper.setOnTouchListener(this.touchListener);
                                
                this.slideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
                this.slideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
                
                // Looked up before showEnemy is first called below, because showEnemy sets this
                // button's enabled state and would fail on a null reference.
                this.deleteButton = (Button)this.findViewById(R.id.DeleteButton);

                OpponentDatabase store = new OpponentDatabase(this);
                
                // The count is read first and passed to getOpponents, and the loop below indexes
                // enemies up to enemyCount, so the list is expected to hold that many entries.
                this.enemyCount = store.getOpponentCount();
                this.enemies = store.getOpponents(this.enemyCount, false);
                
                SavedOpponent currentEnemy = store.getSavedOpponent();
                // The store is closed as soon as the count, the list and the saved choice have
                // been read.
                store.close();
                
                // The saved id is compared with each loaded profile's id and the matching index
                // becomes the selection. With no saved opponent the first profile is shown; with a
                // saved id that matches none, no page is added here and selectedIndex stays 0.
                if (currentEnemy != null)
                {
                        for (int i = 0; i < this.enemyCount; i++)
                        {
                                if (currentEnemy.opponentId == this.enemies.get(i).id)
                                {
                                        this.selectedIndex = i;
                                        this.showEnemy(i);
                                        break;
                                }
                        }
                }
                else
                {
                        this.showEnemy(0);
                }
                
        		Typeface font = FaceFighterApplication.getTypeface(0);

        		this.fightButton = (Button)this.findViewById(R.id.FightButton);
        		this.fightButton.setTypeface(font);
        		this.fightButton.setOnClickListener(this.fightClickListener);
        		
        		this.backButton = (Button)this.findViewById(R.id.BackButton);
        		this.backButton.setTypeface(font);
        		this.backButton.setOnClickListener(this.backClickListener);
        		
        		this.deleteButton.setOnClickListener(this.deleteClickListener);
        		
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                
                TextView gameNameText = (TextView)findViewById(R.id.Welcome);
                gameNameText.setTypeface(font);        
                RelativeLayout.LayoutParams gameName = new RelativeLayout.LayoutParams(
                     RelativeLayout.LayoutParams.WRAP_CONTENT, 
                     RelativeLayout.LayoutParams.WRAP_CONTENT);
                
                // Same bottom title placement as the other screens: 8 px margin at exactly 480 px
                // width, 12 px otherwise.
                if (dm.widthPixels == 480)
                {
                        gameName.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        gameName.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        gameName.setMargins(0, 0, 0, 8);
                }
                else
                {
                        gameName.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        gameName.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        gameName.setMargins(0, 0, 0, 12);
                }
                gameNameText.setLayoutParams(gameName);
                
                // Built last; onTouchEvent forwards every activity touch to this detector.
                this.gestureDetector = new GestureDetector(new ChooseEnemyGestureListener(this));
        }
        
        // Retries once after an OutOfMemoryError
        private Drawable decodeBitmap(int id) {
        	// After an OutOfMemoryError one collection runs and the drawable is loaded again; a
        	// second error is not caught and reaches the caller.
        	Drawable d = null;
        	
        	try {
        		d = this.getResources().getDrawable(id);
        	} catch (java.lang.OutOfMemoryError e) {
        		System.gc();
        		d = this.getResources().getDrawable(id);
        	}
        	
        	return d;
        }
        
        final void showEnemy(int i)
        {
        	// Free the memory first
        	for (int t = 0; t < this.bitmaps.size(); t++) {
        		// The previous page's byte-decoded face is recycled before anything new is
        		// decoded, so this list never holds more than the current page's bitmap.
        		this.bitmaps.get(t).recycle();
        	}
        	this.bitmaps.clear();
        	
        	Typeface font = FaceFighterApplication.getTypeface(0);
                Drawable nameBackgroundImage = null;
                Drawable swipeArrowsImage = null;
                
                if (this.enemyLayout != null) {
                	this.enemyLayout = null;
                }
                // Each call builds fresh views for the page and simply replaces the old
                // references.
                this.enemyLayout = new RelativeLayout(this);
                
                if (this.nameBackground != null) {
                	this.nameBackground = null;
                }
                this.nameBackground = new ImageView(this);
                
                if (this.nameText != null) {
                	this.nameText = null;
                }
                this.nameText = new TextView(this);
                
                if (this.faceView != null) {
                	this.faceView = null;
                }
                this.faceView = new ImageView(this);
                
                if (this.swipeArrows != null) {
                	this.swipeArrows = null;
                }
                this.swipeArrows = new ImageView(this);

                nameBackgroundImage = this.decodeBitmap(R.drawable.masteruiplayername);
                
                
                // The arrow choice follows selectedIndex: 0 uses swipearrowsright, enemyCount - 1
                // uses swipearrowsleft, and any other index uses swipearrows. With a single
                // opponent the index is 0 and the first branch wins, so swipearrowsright is shown.
                if (this.selectedIndex == 0)
                {
                        swipeArrowsImage = this.decodeBitmap(R.drawable.swipearrowsright);
                }
                else if (this.selectedIndex == (this.enemyCount - 1) )
                {
                        swipeArrowsImage = this.decodeBitmap(R.drawable.swipearrowsleft);
                }
                else
                {
                        swipeArrowsImage = this.decodeBitmap(R.drawable.swipearrows);
                }

                // Page content comes from argument i while the arrows above came from
                // selectedIndex, so callers keep the two equal.
                OpponentProfile eProfile = this.enemies.get(i);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                	RelativeLayout.LayoutParams.FILL_PARENT,
                	RelativeLayout.LayoutParams.FILL_PARENT);
                this.enemyLayout.setId(R.id.GameEnemyRelativeLayout);
                // Each call adds one more page to the flipper, all sharing the same layout id.
                this.flipper.addView(this.enemyLayout, lp);

                // The name background
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                	RelativeLayout.LayoutParams.FILL_PARENT, 
                	RelativeLayout.LayoutParams.WRAP_CONTENT);

                DisplayMetrics dm = new DisplayMetrics();
                this.getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Logs the screen width in pixels each time a page is built.
                Log.d("\u5bbd\u5ea6:", Integer.toString(dm.widthPixels));
                
                // At exactly 480 px width the name bar has no left or top margin; otherwise it is
                // shifted 10 px right and 5 px down. Both cases use a right margin of -10, so the
                // bar reaches 10 px past the right edge.
                if (dm.widthPixels == 480)
                {
                        lp1.setMargins(0, 0, -10, 0);
                }
                else
                {
                        lp1.setMargins(10, 5, -10, 0);
                }
                
                this.nameBackground.setBackgroundDrawable(nameBackgroundImage);
                this.nameBackground.setId(R.id.EnemyNameBG);
                this.enemyLayout.addView(this.nameBackground, lp1);

                // The name text
                RelativeLayout.LayoutParams nameLayoutParams = new RelativeLayout.LayoutParams(
                	RelativeLayout.LayoutParams.WRAP_CONTENT, 
                	RelativeLayout.LayoutParams.WRAP_CONTENT);
                nameLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                nameLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, this.nameBackground.getId());
                // The name sits centered over the bottom edge of the bar, raised 12 px at 480 px
                // width and 20 px otherwise.
                if (dm.widthPixels == 480)
                {
                        nameLayoutParams.setMargins(0, 0, 0, 12);
                }
                else
                {
                        nameLayoutParams.setMargins(0, 0, 0, 20);
                }
                
                this.nameText.setId(R.id.EnemyNameText);
                this.nameText.setTextColor(Color.BLACK);
                this.nameText.setTextSize(20);
                this.nameText.setText(eProfile.name);
                this.nameText.setTypeface(font);
                this.enemyLayout.addView(this.nameText, nameLayoutParams);

                // The enemy face image
                RelativeLayout.LayoutParams faceParams = null;
                // imageResId -1 means the face comes from imageData bytes instead of a resource.
                // Resource faces get a fixed square: 230x230 at 480 width, 350x350 otherwise.
                if (eProfile.imageResId != -1)
                {
                        if (dm.widthPixels == 480)
                        {
                                faceParams = new RelativeLayout.LayoutParams(230, 230);
                        }
                        else
                        {
                                faceParams = new RelativeLayout.LayoutParams(350, 350);
                        }
                        faceParams.addRule(RelativeLayout.BELOW, this.nameBackground.getId());
                        faceParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        // The negative top margin pulls the face 10 px up under the name bar.
                        faceParams.setMargins(0, -10, 0, 20);

                        Drawable faceImage = this.decodeBitmap(eProfile.imageResId);

                        // If no drawable comes back, the face view stays blank but is still added
                        // to the page.
                        if (faceImage != null)
                        {
                        	this.faceView.setBackgroundDrawable(faceImage);
                        	this.drawables.add(faceImage);
                        }
                }
                else {
                		faceParams = new RelativeLayout.LayoutParams(
                			RelativeLayout.LayoutParams.WRAP_CONTENT,
                			RelativeLayout.LayoutParams.WRAP_CONTENT);
                		faceParams.addRule(RelativeLayout.BELOW, this.nameBackground.getId());
                		faceParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                		// Byte-data faces keep their decoded size and are pulled 20 px up under
                		// the name bar.
                		faceParams.setMargins(0, -20, 0, 20);

                		// Decode the image from byte array here
						Bitmap bm = BitmapFactory.decodeByteArray(eProfile.imageData, 0, eProfile.imageData.length);

						// Logs the decoded face width and height in pixels.
						Log.d("320x480", Integer.toString(bm.getWidth()));
						Log.d("320x480", Integer.toString(bm.getHeight()));
                		// The bitmap is set as image content, not as background, and kept in
                		// bitmaps so the next showEnemy or releaseResources recycles it.
                		this.faceView.setImageBitmap(bm);
                		// Keep track of this image
                		this.bitmaps.add(bm);
                }
                
                // Add the enemy face view
                this.faceView.setId(R.id.EnemyFaceView);
                this.enemyLayout.addView(this.faceView, faceParams);

                // Show the available swipe motions, centered
                RelativeLayout.LayoutParams swipeParams = new RelativeLayout.LayoutParams(
                		RelativeLayout.LayoutParams.FILL_PARENT,
                		RelativeLayout.LayoutParams.WRAP_CONTENT);
                swipeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                // The arrows are centered in the page, shifted 20 px right at 480 px width, or 30
                // px right and lifted 10 px otherwise.
                if (dm.widthPixels == 480)
                {
                        swipeParams.setMargins(20, 0, 0, 0);
                }
                else
                {
                        swipeParams.setMargins(30, 0, 0, 10);
                }
                this.swipeArrows.setBackgroundDrawable(swipeArrowsImage);
                this.swipeArrows.setId(R.id.EnemySwipeArrows);
                this.enemyLayout.addView(this.swipeArrows, swipeParams);
                
                // Delete is enabled only for profiles the player made.
                this.deleteButton.setEnabled(this.enemies.get(i).isCustom);
        }
        
        private void releaseResources() {
        	// Swapping in an empty hidden view detaches the page views before the bitmaps they
        	// draw are recycled further down.
        	this.setContentView(new View(this.getBaseContext()));
        	this.setVisible(false);
        	
        	// Every profile's image bytes except the selected one are dropped; the selected
        	// profile is the object onPause handed to app.setOpponent, so its bytes are left in
        	// place.
        	if (this.enemies != null) {
        		int count = this.enemies.size();
        		for (int i = 0; i < count; i++) {
        			// Not the selected one, go ahead and decommission the byte data
        			if (i != this.selectedIndex) {
        				this.enemies.get(i).imageData = null;
        			}
        		}
        		this.enemies.clear();
        		this.enemies = null;
        	}
        		
        	this.gestureDetector = null;
        	this.touchListener = null;
        	this.slideInLeft = null;
        	this.slideInRight = null;
        	
        	if (this.flipper != null) {
        		// Removing the pages lets their views and drawables be collected once the flipper
        		// reference is dropped.
        		this.flipper.removeAllViews();
        		this.flipper = null;
        	}
        	
        	this.fightButton = null;
        	this.fightClickListener = null;
        	this.backButton = null;
        	this.backClickListener = null;
        	this.deleteButton = null;
        	this.deleteClickListener = null;
        	
        	// These bitmaps were created by this screen, so they are recycled here after no
        	// visible view draws them any more.
        	for (int t = 0; t < this.bitmaps.size(); t++) {
        		this.bitmaps.get(t).recycle();
        	}
        	this.bitmaps.clear();
        	this.bitmaps = null;
        	
        	this.enemyLayout = null;
        	this.nameBackground = null;
        	this.nameText = null;
        	this.faceView = null;
        	this.swipeArrows = null;
        	
        	instance = null;
        	
        	android.util.Log.d("ChooseEnemyActivity", "Success cleanup!");
        }
        
        @Override
        protected void onDestroy() {
                // super.onDestroy runs first, so the receiver is already unregistered and app and
                // engine are nulled before this cleanup; releaseResources uses neither.
                super.onDestroy();
                
                this.releaseResources();
                
                System.gc();
        }
        
        @Override
        protected void onStop() {
            // When finishIfLeaving returns true the screen finishes itself on stop; the engine and
            // the exiting flag set by the back key are passed in.
            if ( this.app.finishIfLeaving(true, this.engine, this.exiting) ) {
            	this.finish();
            }
            super.onStop();
        }
        
        @Override
        protected void onPause() {
        	OpponentProfile profile = null;
        	// When no list was loaded, a fallback profile built on a bundled face resource and a
        	// fixed alias is handed over instead.
        	if (this.enemies != null)
        	{
        		profile = this.enemies.get(selectedIndex);
        	} 
        	else 
        	{
        		profile = new OpponentProfile();
        		profile.imageResId = R.drawable.mumbles;
        		profile.alias = "alias:/AppyFuStyleOpponent";
        	}
			// This runs on every pause, so the current choice is handed to the application and
			// saved whenever the screen leaves the foreground, not only on Fight.
			this.app.setOpponent(profile);
                	
			// Set the default opponent to what was selected here
			SavedOpponent savedProfile = new SavedOpponent();
			// Only the id is persisted; on the next build initLayout matches it against the loaded
			// profiles.
			savedProfile.opponentId = profile.id;
			OpponentDatabase store = new OpponentDatabase(this);
			store.saveOpponent(savedProfile);
			store.close();
			// opponentIndex receives the selected index.
			this.app.opponentIndex = this.selectedIndex;
        	
            super.onPause();
        }
        
        @Override
        protected void onResume() {
            super.onResume();
        }

        @Override
        protected void onStart() {
            super.onStart();
        }
        
        @Override
        public boolean onTouchEvent(MotionEvent event) {
                return this.gestureDetector.onTouchEvent(event);
        }
        
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
        	// Back marks the exit as deliberate and lets super handle the key.
        	if (keyCode == KeyEvent.KEYCODE_BACK) {
                    this.exitRequested = true;
                    this.exiting = true;
                    return super.onKeyDown(keyCode, event);
        	}

        	// Home is also passed to super.
        	if (keyCode == KeyEvent.KEYCODE_HOME) {
        		return super.onKeyDown(keyCode, event);
        	}

        	// Every other key is consumed and ignored.
        	return true;
        }
        
        @Override
        protected void onNewIntent(Intent intent) {
            Log.i("FF", "onNewIntent fired");

            super.onNewIntent(intent);
        }
}
