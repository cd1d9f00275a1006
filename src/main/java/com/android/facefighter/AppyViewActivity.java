/*
 * Shows an in-game web page inside a WebView with back, forward and close buttons, and unlocks an
 * achievement each time the layout is built. BaseActivity.onCreate calls initLayout, which
 * inflates the screen, publishes the activity through the static instance field and wires the
 * three buttons to listener objects that each receive this activity. releaseResources runs from
 * onDestroy before the base class teardown, destroying the WebView and dropping every view and
 * listener reference. The device back key leaves for the main menu instead of stepping back
 * through web history.
 */
package com.android.facefighter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.data.AchievementManager;
import com.game.data.AchievementType;
import com.appy.facefighter.R;

public class AppyViewActivity extends BaseActivity {
    /**
     * Static handle to the live screen, set in initLayout and cleared in releaseResources so a
     * destroyed activity is not kept reachable through it.
     */
    public static AppyViewActivity instance = null;
    
    WebView webView = null;
    /**
     * Created with a reference to this activity and attached to the WebView in initLayout before
     * the first page is requested.
     */
    private WebViewClient webViewClient = new AppyWebViewClient(this);
    
    ProgressBar progressBar = null;
    
    Button backButton = null;
    View.OnClickListener backClickListener = new BackClickListener(this);
    
    Button forwardButton = null;
    View.OnClickListener forwardClickListener = new ForwardClickListener(this);

    private Button closeButton = null;
    View.OnClickListener closeClickListener = new ReturnToMainMenuClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
    }

    @Override
    protected void initLayout() {
    	
            setContentView(R.layout.appyscreen);
            instance = this;
            
            // getInstance may return null here, in which case the unlock is skipped and the layout
            // still builds; because this sits in initLayout, it runs again whenever the screen is
            // recreated.
            AchievementManager achievement = AchievementManager.getInstance(false, null);
        	if (achievement != null)
        		achievement.unlock(AchievementType.APPY_FRIEND);
            

            webView = (WebView)findViewById(R.id.AppyView);
            // JavaScript is switched on before the client is attached and the page is requested,
            // so the first load already runs with it.
            webView.getSettings().setJavaScriptEnabled(true);
            progressBar = (ProgressBar)findViewById(R.id.Progress);
            
            webView.setWebViewClient(webViewClient);
            webView.loadUrl("https://www.studio-portal.example/gamesites/facefighterandroid_ingame/paid");
            
            Typeface font = FaceFighterApplication.getTypeface(0);
            
            
            backButton = (Button) this.findViewById(R.id.BackButton);
            backButton.setTypeface(font);
            backButton.setOnClickListener(backClickListener);
            // Button states reflect the WebView history at layout time, just after loadUrl was
            // only requested; a disabled button also gets a translucent text colour so it reads as
            // greyed out.
            if (!webView.canGoBack()) {
                    // Can't go back
                    backButton.setEnabled(false);
                    backButton.setTextColor(Color.parseColor("#55FFFFFF"));
            } else {
                    // Can go back
                    backButton.setEnabled(true);
                    backButton.setTextColor(Color.parseColor("#f9f6cf"));
            }
            
            forwardButton = (Button) this.findViewById(R.id.ForwardButton);
            forwardButton.setTypeface(font);
            forwardButton.setOnClickListener(forwardClickListener);
            if (!webView.canGoForward()) {
                    // Can't go forward
            	forwardButton.setEnabled(false);
            	forwardButton.setTextColor(Color.parseColor("#55FFFFFF"));
            } else {
                    // Can go forward
            	forwardButton.setEnabled(true);
            	forwardButton.setTextColor(Color.parseColor("#f9f6cf"));
            }
            
            this.closeButton = (Button)this.findViewById(R.id.CloseButton);
            this.closeButton.setTypeface(font);
            this.closeButton.setOnClickListener(this.closeClickListener);
            
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            
            TextView gameNameText = (TextView)findViewById(R.id.Welcome);
            gameNameText.setTypeface(font);        
            RelativeLayout.LayoutParams gameName = new RelativeLayout.LayoutParams(
                 RelativeLayout.LayoutParams.WRAP_CONTENT, 
                 RelativeLayout.LayoutParams.WRAP_CONTENT);
            
            // Both branches center the title at the bottom; only the bottom margin differs, 8 px
            // on a screen exactly 480 px wide and 12 px on any other width.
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
    }
    
    /**
     * Destroying the WebView releases its native resources, and the nulls after it let the views
     * and listeners be collected even while something still refers to this activity.
     */
    private void releaseResources() {
    	instance = null;
    	
    	if (this.webView != null) {
    		this.webView.destroy();
    		this.webView = null;
    	}
    	
    	this.webViewClient = null;
    	this.progressBar = null;
    	this.backButton = null;
    	this.backClickListener = null;
    	this.forwardButton = null;
    	this.forwardClickListener = null;
    	this.closeButton = null;
    	this.closeClickListener = null;
    }

    @Override
    protected void onDestroy() {
        // Local cleanup runs first; the base onDestroy then unregisters the screen receiver if it
        // is still registered and drops its app and engine references.
        this.releaseResources();
            super.onDestroy();
    }
    
    @Override
    protected void onStop() {
            super.onStop();
    }
    
    @Override
    protected void onPause() {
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
            // CLEAR_TOP removes any screens above an existing main menu in the task, and
            // NO_HISTORY keeps the menu out of the back stack once the user moves on from it.
            // exiting marks this as a deliberate exit, and the event is still handed to super
            // afterwards.
            Intent intent = new Intent(this.getBaseContext(), MainMenuActivity.class);
            // Clears history of UI pages
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | 
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            
            this.exiting = true;
            this.finish();
    }
            return super.onKeyDown(keyCode, event);
}
}
