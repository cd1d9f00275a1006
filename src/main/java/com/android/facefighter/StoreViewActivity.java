/*
 * Shows the store layout, which has one styled main-menu button, and records itself in a static
 * instance field until cleanup on destroy. On stop, the shared application decides whether to
 * finish this screen, and here it is also given the engine.
 */
package com.android.facefighter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.appy.facefighter.R;

public class StoreViewActivity extends BaseActivity {
	
	public static StoreViewActivity instance = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void initLayout() {
        setContentView(R.layout.storescreen);          
		instance = this;

		Typeface type = FaceFighterApplication.getTypeface(0);
		
		mainMenuButton = (Button) findViewById(R.id.MainMenuButton);
		mainMenuButton.setTypeface(type);
		// add Events
		mainMenuButton.setOnClickListener(mainMenuListener);
    }
    
    private Button  mainMenuButton = null;
    View.OnClickListener mainMenuListener = new ReturnToMainMenuClickListener(this);
       
	private void cleanup() {
		// Clearing the static field keeps the class from holding a destroyed screen.
		instance = null;		
		mainMenuButton = null;
		mainMenuListener = null;
	}  
	
	@Override
	protected void onDestroy() 
	{		
		cleanup();
		System.gc();
		
		super.onDestroy();
	}
	
	@Override
	protected void onStop() 
	{
		// Unlike the stats screen, this passes true and the engine along with the base class's
		// exiting flag; a true result finishes the screen before super.onStop runs.
		if (app.finishIfLeaving(true, engine, exiting))
		{
			finish();
		}	
		
		super.onStop();
	}
	
	@Override
	protected void onPause() 
	{		
		super.onPause();
	}
	
	@Override
	protected void onStart() 
	{
    	super.onStart();
	}
	
	@Override
    protected void onResume() {
		super.onResume();
    }

}
