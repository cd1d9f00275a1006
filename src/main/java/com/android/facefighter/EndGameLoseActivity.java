/*
 * Shows the lose screen: the player's name, a fixed defeat line, the opponent's name, a taunt at
 * the bottom, and buttons to fight again or return to the main menu. initLayout reads both names
 * from the application and uppercases them before they are displayed. Music is turned off on
 * resume, and onStop may finish the screen through the application's finishIfLeaving check.
 */
package com.android.facefighter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appy.facefighter.R;

public class EndGameLoseActivity extends BaseActivity {
        public static EndGameLoseActivity instance = null;
        
        /**
         * Uppercased copies of the application's names, filled in initLayout and used by the name
         * labels and the taunt.
         */
        public String opponentName;
        public String playerName;
        
        // Fight again
        private Button fightAgainButton = null;
        /**
         * Tapping Fight Again opens FaceFighterActivity through this listener.
         */
        View.OnClickListener fightAgainClickListener = new OpenScreenClickListener(this, FaceFighterActivity.class);
        
        // Main menu
        private Button mainMenuButton = null;
        View.OnClickListener mainMenuClickListener = new ReturnToMainMenuClickListener(this);
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
        }
        
        @Override
        protected void initLayout() {
        	
                this.setContentView(R.layout.endgamelose);
                instance = this;
                
                // toUpperCase without a locale argument follows the device's default locale.
                this.opponentName = this.app.opponentName.toUpperCase();
                this.playerName = this.app.playerName.toUpperCase();
                
                Typeface font = FaceFighterApplication.getTypeface(0);

                // Set buttons
                this.fightAgainButton = (Button)this.findViewById(R.id.FightAgainButton);
                this.fightAgainButton.setTypeface(font);
                this.fightAgainButton.setOnClickListener(this.fightAgainClickListener);
                this.mainMenuButton = (Button)this.findViewById(R.id.MainMenuButton);
                this.mainMenuButton.setTypeface(font);
                this.mainMenuButton.setOnClickListener(this.mainMenuClickListener);
                
                // Player's name
                TextView playerNameText = (TextView)this.findViewById(R.id.PlayerNameText);
                playerNameText.setTypeface(font);
                playerNameText.setText(this.playerName);
                
                // Defeated text
                TextView defeatedText = (TextView)this.findViewById(R.id.DefeatedText);
                defeatedText.setTypeface(font);
                // 打败了
                defeatedText.setText("\u6253\u8d25\u4e86");
            
                // Opponent text
                TextView opponentNameText = (TextView)this.findViewById(R.id.OpponentNameText);
                opponentNameText.setTypeface(font);
                opponentNameText.setText(this.opponentName);
                
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                
                TextView commentText = (TextView)findViewById(R.id.EndGameComment);
                        
                // For an opponent named "bob" the taunt reads "I GLORY IN YOUR WORTHLESSNESS,
                // BOB", because the stored name is already uppercased.
                String comment = "I GLORY IN YOUR WORTHLESSNESS, " + this.opponentName;
                
                commentText.setTypeface(font);        
                commentText.setText(comment);
                
                RelativeLayout.LayoutParams commentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                
                // Both branches pin the taunt to the bottom center; the bottom margin is 8 px at
                // exactly 480 px width and 12 px otherwise.
                if (dm.widthPixels == 480)
                {
                        commentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        commentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        commentParams.setMargins(0, 0, 0, 8);
                }
                else
                {
                        commentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        commentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        commentParams.setMargins(0, 0, 0, 12);
                }
                commentText.setLayoutParams(commentParams);
        }
        
        private void releaseResources() {
        	
        	Log.d("EndGameLoseActivity", "Successful Destroy!");
        	// Clearing the static handle keeps the destroyed activity from being reachable through
        	// it.
        	instance = null;
        	
        	this.fightAgainButton = null;
            this.fightAgainClickListener = null;
            this.mainMenuButton = null;
            this.mainMenuClickListener = null;
        }

        
        @Override
        protected void onDestroy() {
        	// References are dropped before the collection is requested so the buttons and
        	// listeners can be reclaimed, and the base teardown runs last.
        	this.releaseResources();
        	
        	System.gc();
        	
        	super.onDestroy();
        }
        
        @Override
        protected void onStop() {
            // Unlike the opponent screen, this passes false and no engine to finishIfLeaving,
            // along with the exiting flag.
            if ( this.app.finishIfLeaving(false, null, this.exiting) ) {
            	this.finish();
            }
            
            super.onStop();
        }
        
        @Override
        protected void onPause() {
        	super.onPause();
        }
        
        @Override
        protected void onResume() {
                super.onResume();
        		// These calls follow super.onResume, which marks the engine active and may start
        		// music, so they undo that and keep this screen silent.
        		this.engine.setActive(false);
        		this.engine.setPlaying(false);
        }

        @Override
        protected void onStart() {
                super.onStart();
        }
}
